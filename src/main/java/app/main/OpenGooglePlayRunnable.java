/*
 * Opens this app's own details page in the Google Play Store app, using the Context supplied by
 * Koin. The shared instance holds no state and can be handed to anything that takes a Runnable.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.koin.java.KoinJavaComponent;

public final class OpenGooglePlayRunnable implements Runnable {
    public static final OpenGooglePlayRunnable instance = new OpenGooglePlayRunnable();

    @Override
    public final void run() {
        String packageName = KoinJavaComponent.<Context>get(Context.class).getPackageName();
        String googlePlay = "com.android.vending";
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(googlePlay);
        // NEW_TASK is needed to start an activity from a Context that is not an Activity, such as
        // the application one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            KoinJavaComponent.<Context>get(Context.class).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
