package app.ui.setting.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.koin.java.KoinJavaComponent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.setting.SettingActivity;

public final class ShareAppListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ShareAppListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The application context is resolved from the dependency container
        String shareText = "A completely free high-speed, unlimited and secure VPN proxy for Android.\nhttps://play.google.com/store/apps/details?id="
                + KoinJavaComponent.<Context>get(Context.class).getPackageName();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // FLAG_ACTIVITY_NEW_TASK is needed because both the share intent and the chooser are
        // started from the application context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.TEXT", shareText);
        intent.setType("text/plain");
        KoinJavaComponent.<Context>get(Context.class).startActivity(Intent.createChooser(intent, "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The click is logged against the settings activity after the chooser has been started.
        FirebaseAnalytics.getInstance(activity).logEvent("Setting_share_click", null);
    }
}
