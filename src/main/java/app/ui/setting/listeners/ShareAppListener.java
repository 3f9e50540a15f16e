package app.ui.setting.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Reflection;

import org.koin.core.context.GlobalContext;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class ShareAppListener implements View.OnClickListener {
    public final SettingActivity settingactivity;

    public ShareAppListener(SettingActivity settingactivity) {
        this.settingactivity = settingactivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.settingactivity;
        // The application context is resolved from the dependency container
        String shareText = "A completely free high-speed, unlimited and secure VPN proxy for Android.\nhttps://play.google.com/store/apps/details?id="
                + ((Context) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(Context.class), null, null)).getPackageName();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed because both the share intent and the
        // chooser are started from the application context, not from an activity.
        intent.setFlags(268435456);
        intent.putExtra("android.intent.extra.TEXT", shareText);
        intent.setType("text/plain");
        ((Context) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(Context.class), null, null))
                .startActivity(Intent.createChooser(intent, "").setFlags(268435456));
        // The click is logged against the settings activity after the chooser has been started.
        FirebaseAnalytics.getInstance(settingActivity).logEvent("Setting_share_click", null);
    }
}
