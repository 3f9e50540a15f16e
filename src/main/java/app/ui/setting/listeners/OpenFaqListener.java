package app.ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.setting.FaqActivity;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class OpenFaqListener implements View.OnClickListener {
    public final SettingActivity settingactivity;

    public OpenFaqListener(SettingActivity settingactivity) {
        this.settingactivity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.settingactivity;
        // Opens the FAQ screen, then logs the click. startActivity only queues the launch, so the
        // event is still sent.
        settingActivity.startActivity(new Intent(settingActivity, FaqActivity.class));
        FirebaseAnalytics.getInstance(settingActivity).logEvent("Setting_FAQ_click", null);
    }
}
