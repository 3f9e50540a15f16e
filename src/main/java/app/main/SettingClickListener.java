/*
 * Opens the settings screen and logs a Home_setting_click event. While the VPN is CONNECTING, the
 * tap is dropped and no event is logged.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.module.vpncore.base.VPN;
import com.telnono.freevpnpro.ui.setting.SettingActivity;
import com.telnono.freevpnpro.ui.vpn.MainActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Only CONNECTING blocks the tap. CONNECTED, FAILED, DISCONNECTED and a null state all
        // open the screen.
        if (activity.getViewModel().vpnState.getValue() != VPN.VPNState.CONNECTING) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
            FirebaseAnalytics.getInstance(activity).logEvent("Home_setting_click", null);
        }
    }

    public SettingClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
