/*
 * Handles the refresh button on the server screen. When MainViewModel.isConnected is set it shows
 * a ConfirmDialog whose confirm path is RefreshDialogCallback; otherwise it calls refreshServers
 * directly unless isLoading is already true.
 */
package app.server.ui;

import android.view.View;

import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.ui.server.ServerActivity;
import com.telnono.freevpnpro.ui.vpn.MainViewModel;

import app.ui.dialog.ConfirmDialog;

public final class RefreshClickListener implements View.OnClickListener {
    public final ServerActivity activity;

    public RefreshClickListener(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override
    public final void onClick(View view) {
        if (MainViewModel.isConnected) {
            // Refreshing while connected asks to disconnect first.
            ConfirmDialog dialog = new ConfirmDialog(this.activity);
            dialog.setContent(this.activity.getString(R.string.dialog_refresh_content));
            // The cancel label comes first and the disconnect label second; the callback gets the
            // dialog and the activity so it can dismiss the dialog and start the refresh.
            dialog.setButtons(this.activity.getString(R.string.cancel),
                    this.activity.getString(R.string.dialog_disconnect),
                    new RefreshDialogCallback(dialog, this.activity));
            dialog.show();
        } else {
            // A true isLoading makes the click a no-op, so a second refresh is not started from
            // here.
            Boolean refreshing = this.activity.getViewModel().isLoading.getValue();
            if (!refreshing) {
                // A null isLoading value would fail on unboxing before reaching this call.
                this.activity.getViewModel().refreshServers();
            }
        }
    }
}
