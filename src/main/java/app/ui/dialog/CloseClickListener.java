package app.ui.dialog;

import android.view.View;

/**
 * Close-button handler of SimpleDialog, the only way to close it.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final SimpleDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public CloseClickListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }
}
