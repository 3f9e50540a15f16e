/*
 * Accepts the privacy notice. It records privacy_opened as true in the Koin-provided
 * SharedPreferences, logs Privacy_agree, then opens SplashActivity and finishes the privacy
 * screen.
 */
package app.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.freevpnpro.ui.start.PrivacyActivity;
import com.telnono.freevpnpro.ui.start.SplashActivity;

import org.koin.java.KoinJavaComponent;

public final class PrivacyAgreeListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    @Override
    public final void onClick(View view) {
        // Remember that the privacy notice was accepted
        SharedPreferences.Editor editor = KoinJavaComponent.<SharedPreferences>get(SharedPreferences.class).edit();
        editor.putBoolean("privacy_opened", true);
        // apply returns at once and writes to disk in the background, while the in-memory value is
        // visible to readers right away.
        editor.apply();

        FirebaseAnalytics.getInstance(activity).logEvent("Privacy_agree", null);

        activity.startActivity(new Intent(activity, SplashActivity.class));
        // finish removes the privacy screen from the back stack, so Back from the splash screen
        // does not return to it.
        activity.finish();
    }

    public PrivacyAgreeListener(PrivacyActivity activity) {
        this.activity = activity;
    }
}
