/*
 * Acts on a tap of the main connect button according to the view model's current vpnState. A
 * connection in progress opens the disconnect dialog. An established one is torn down, reported
 * and logged to analytics. A disconnected or failed one starts a new connection with 0 passed to
 * startConnect.
 */
package app.main;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.module.vpncore.base.VPN;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

public final class ConnectButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        VPN.VPNState state = activity.getViewModel().vpnState.getValue();
        // Until vpnState has a value, the tap does nothing.
        if (state == null) {
            return;
        }
        switch (state) {
            case CONNECTING:
                activity.getDisconnectDialog().show();
                return;
            case CONNECTED:
                activity.getViewModel().disConnect();
                activity.toReport();
                FirebaseAnalytics.getInstance(activity).logEvent("Vpn_disconnect_click", null);
                return;
            case DISCONNECTED:
            case FAILED:
                activity.getViewModel().startConnect(activity, 0L);
                return;
            default:
                return;
        }
    }

    public ConnectButtonListener(MainActivity activity) {
        this.activity = activity;
    }
}
