/*
 * Settings click handler that opens AboutActivity, using the held SettingActivity both as the
 * intent's context and to start it; it logs no analytics event.
 */
package app.ui.setting.listeners;

import android.content.Intent;
import android.view.View;

import com.telnono.freevpnpro.ui.setting.AboutActivity;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class OpenAboutListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenAboutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
