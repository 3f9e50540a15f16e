/*
 * Settings click handler that opens LocationActivity and then logs a Setting_IP_click event to
 * Firebase Analytics. The held SettingActivity serves as the intent's context, as the launcher and
 * as the analytics context, so it must be alive when the tap arrives.
 */
package app.ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.location.LocationActivity;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class OpenLocationListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenLocationListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, LocationActivity.class));
        FirebaseAnalytics.getInstance(activity).logEvent("Setting_IP_click", null);
    }
}
