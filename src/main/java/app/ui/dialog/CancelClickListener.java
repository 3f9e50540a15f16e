/*
 * Forwards a click on the cancel button to the dialog's DialogClickListener.onCancel; the listener
 * is read at click time, and nothing happens if none is set.
 */
package app.ui.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    @Override
    public final void onClick(View view) {
        ConfirmDialog.DialogClickListener listener = this.dialog.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
}
