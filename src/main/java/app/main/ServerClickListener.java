/*
 * Opens the server list for a result, with request code 1000, and logs Home_server_click. Taps are
 * skipped while the VPN is CONNECTING, and also within one second of the last accepted tap, which
 * is tracked in the activity's lastTimestamp.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.module.vpncore.base.VPN;
import com.telnono.freevpnpro.ui.server.ServerActivity;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

public final class ServerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Ignore clicks while connecting and clicks less than a second apart
        if (activity.getViewModel().vpnState.getValue() != VPN.VPNState.CONNECTING
                && System.currentTimeMillis() - activity.lastTimestamp >= 1000L) {
            activity.startActivityForResult(
                    new Intent(
                            activity,
                            ServerActivity.class
                    ), 1000
            );
            // The time is stamped only after an accepted tap. With taps at 0, 600 and 1000 ms, the
            // 600 ms tap is ignored and the 1000 ms one opens the list again.
            activity.lastTimestamp = System.currentTimeMillis();
            FirebaseAnalytics.getInstance(activity).logEvent("Home_server_click", null);
        }
    }

    public ServerClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
