package app.ui.setting.listeners;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

import app.base.device.ContactHelper;

public final class FeedbackListener implements View.OnClickListener {
    public final SettingActivity settingactivity;

    public FeedbackListener(SettingActivity settingactivity) {
        this.settingactivity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.settingactivity;
        // Sends the feedback email through the shared ContactHelper, then logs the click.
        ContactHelper.instance.sendEmail();
        FirebaseAnalytics.getInstance(settingActivity).logEvent("Setting_feedback_click", null);
    }
}
