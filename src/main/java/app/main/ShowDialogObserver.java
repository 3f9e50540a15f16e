package app.main;

import com.telnono.freevpnpro.ui.vpn.MainActivity;

import app.ui.dialog.SimpleDialog;

public final class ShowDialogObserver implements g.p.q {
    public final MainActivity activity;

    @Override
    public final void a(Object o) {
        Boolean show = (Boolean) o;
        // Each true value opens a new SimpleDialog, and false does nothing.
        if (show) {
            new SimpleDialog(activity).show();
        }
    }

    public ShowDialogObserver(MainActivity activity) {
        this.activity = activity;
    }
}
