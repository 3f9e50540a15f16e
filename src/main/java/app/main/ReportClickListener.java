package app.main;

import android.view.View;

import com.telnono.freevpnpro.ui.vpn.ReportActivity;

/**
 * The report's action button: closes the report the way Back does.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final ReportActivity activity;

    @Override
    public final void onClick(View view) {
        activity.closeReport();
    }

    public ReportClickListener(ReportActivity activity) {
        this.activity = activity;
    }
}
