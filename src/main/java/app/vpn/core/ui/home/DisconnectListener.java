/*
 * Holds the dialog and the home activity it was shown from, so the dialog's button callbacks can
 * close it and reach the activity's view model.
 */
package app.vpn.core.ui.home;

import com.telnono.freevpnpro.ui.vpn.MainActivity;

import app.ui.dialog.ConfirmDialog;

/**
 * Home's disconnect dialog: confirm disconnects, cancel just closes the dialog.
 */
public final class DisconnectListener implements ConfirmDialog.DialogClickListener {
    public final ConfirmDialog dialog;
    public final MainActivity activity;

    public DisconnectListener(ConfirmDialog confirmDialog, MainActivity mainActivity) {
        this.dialog = confirmDialog;
        this.activity = mainActivity;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed first, so it is already gone whatever the disconnect does next.
        this.dialog.dismiss();
        this.activity.getViewModel().disConnect();
    }
}
