package app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import j.j.b.i_2;

/**
 * Holds no state, so one shared instance serves every caller.
 */
public final class OpenGooglePlayRunnable implements Runnable {
    public static final OpenGooglePlayRunnable instance = new OpenGooglePlayRunnable();

    @Override
    public final void run() {
        String packageName = ((Context) h.i.b.e.d.M().a_4.a().a(i_2.a(Context.class), null, null))
                .getPackageName();
        String googlePlay = "com.android.vending";
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(googlePlay);
        // Needed when the looked-up Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the Play Store app cannot handle the intent, the exception is printed and nothing
        // opens.
        try {
            ((Context) h.i.b.e.d.M().a_4.a().a(i_2.a(Context.class), null, null)).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
