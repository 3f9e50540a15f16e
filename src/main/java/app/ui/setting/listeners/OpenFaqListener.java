/*
 * Settings click handler that opens FaqActivity and then logs a Setting_FAQ_click event to
 * Firebase Analytics. The held SettingActivity serves as the intent's context, as the launcher and
 * as the analytics context, so it must be alive when the tap arrives.
 */
package app.ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.setting.FaqActivity;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class OpenFaqListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenFaqListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, FaqActivity.class));
        FirebaseAnalytics.getInstance(activity).logEvent("Setting_FAQ_click", null);
    }
}
