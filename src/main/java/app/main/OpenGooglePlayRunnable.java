package app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Reflection;

import org.koin.core.context.GlobalContext;

/**
 * Holds no state, so one shared instance serves every caller.
 */
public final class OpenGooglePlayRunnable implements Runnable {
    public static final OpenGooglePlayRunnable instance = new OpenGooglePlayRunnable();

    @Override
    public final void run() {
        String packageName = ((Context) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(Context.class), null, null))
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
            ((Context) GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(Context.class), null, null)).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
