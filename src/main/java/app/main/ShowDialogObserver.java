/*
 * Shows a new SimpleDialog each time the observed flag changes to true, and ignores false. Two
 * true values in a row open two separate dialogs.
 */
package app.main;

import androidx.lifecycle.Observer;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

import app.ui.dialog.SimpleDialog;

public final class ShowDialogObserver implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object o) {
        Boolean show = (Boolean) o;
        if (show) {
            new SimpleDialog(activity).show();
        }
    }

    public ShowDialogObserver(MainActivity activity) {
        this.activity = activity;
    }
}
