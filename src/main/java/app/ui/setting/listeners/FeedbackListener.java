/*
 * Settings click handler that starts an email through the shared ContactHelper instance and then
 * logs a Setting_feedback_click analytics event, using the held activity as the Firebase context.
 */
package app.ui.setting.listeners;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

import app.base.device.ContactHelper;

public final class FeedbackListener implements View.OnClickListener {
    public final SettingActivity activity;

    public FeedbackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContactHelper.instance.sendEmail();
        FirebaseAnalytics.getInstance(activity).logEvent("Setting_feedback_click", null);
    }
}
