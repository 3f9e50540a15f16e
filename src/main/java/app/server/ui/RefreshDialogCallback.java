/*
 * Confirm-dialog listener for refreshing while connected: cancel only dismisses the dialog, while
 * confirm dismisses it, posts RefreshEvent on the default EventBus and then calls refreshServers
 * on the activity's view model.
 */
package app.server.ui;

import org.greenrobot.eventbus.EventBus;
import com.telnono.freevpnpro.ui.server.ServerActivity;

import app.ui.dialog.ConfirmDialog;

public final class RefreshDialogCallback implements ConfirmDialog.DialogClickListener {
    public final ConfirmDialog dialog;
    public final ServerActivity activity;

    public RefreshDialogCallback(ConfirmDialog confirmDialog, ServerActivity serverActivity) {
        this.dialog = confirmDialog;
        this.activity = serverActivity;
    }

    @Override
    public void onCancel() {
        // Cancelling leaves the server list and isLoading untouched.
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // RefreshEvent is posted before the refresh starts, and this path does not check
        // isLoading first.
        this.dialog.dismiss();
        EventBus.getDefault().post(new RefreshEvent());
        this.activity.getViewModel().refreshServers();
    }
}
