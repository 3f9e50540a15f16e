package app.ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.location.LocationActivity;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class OpenLocationListener implements View.OnClickListener {
    public final SettingActivity settingactivity;

    public OpenLocationListener(SettingActivity settingactivity) {
        this.settingactivity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.settingactivity;
        // Opens the location screen, then logs the click. startActivity only queues the launch, so
        // the event is still sent.
        settingActivity.startActivity(new Intent(settingActivity, LocationActivity.class));
        FirebaseAnalytics.getInstance(settingActivity).logEvent("Setting_IP_click", null);
    }
}
