/*
 * Confirm-dialog listener for switching servers: cancel only dismisses the dialog, while confirm
 * dismisses it and passes the captured Server to ServerActivity.changeServer.
 */
package app.server.ui;

import com.telnono.freevpnpro.network.model.Server;
import com.telnono.freevpnpro.ui.server.ServerActivity;

import app.ui.dialog.ConfirmDialog;

public final class ChangeServerCallback implements ConfirmDialog.DialogClickListener {
    public final ConfirmDialog dialog;
    public final ServerActivity activity;
    public final Server server;

    public ChangeServerCallback(ConfirmDialog confirmDialog, ServerActivity serverActivity, Server server) {
        this.dialog = confirmDialog;
        this.activity = serverActivity;
        this.server = server;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed before changeServer runs, so it is already closed if that call
        // throws.
        this.dialog.dismiss();
        this.activity.changeServer(this.server);
    }
}
