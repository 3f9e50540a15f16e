/*
 * Opens SubActivity and logs Home_sub_click, except while the VPN state is CONNECTING, when
 * nothing happens.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.module.vpncore.base.VPN;
import com.telnono.freevpnpro.billing.SubActivity;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

public final class SubClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // The state is read from the view model at tap time, so a tap during a connection attempt
        // is lost rather than queued.
        if (activity.getViewModel().vpnState.getValue() != VPN.VPNState.CONNECTING) {
            activity.startActivity(new Intent(activity, SubActivity.class));
            FirebaseAnalytics.getInstance(activity).logEvent("Home_sub_click", null);
        }
    }

    public SubClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
