/*
 * Settings click handler that opens AccountActivity and then logs a Setting_Account_click event to
 * Firebase Analytics. The held SettingActivity serves as the intent's context, as the launcher and
 * as the analytics context, so it must be alive when the tap arrives.
 */
package app.ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.setting.AccountActivity;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class OpenAccountListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenAccountListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, AccountActivity.class));
        FirebaseAnalytics.getInstance(activity).logEvent("Setting_Account_click", null);
    }
}
