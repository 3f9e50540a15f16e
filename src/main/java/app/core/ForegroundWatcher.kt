/*
 * Counts started activities through a shared counter. Each time the count goes from zero to one,
 * it opens the splash screen with a to_previous flag. It also forwards pause and resume to the
 * active banner for every activity. The counter is passed in by reference, so it is shared with
 * whoever created this watcher. It rises in onActivityStarted and falls in onActivityStopped, so
 * it stays correct only if every start is matched by a stop.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.telnono.freevpnpro.App
import com.telnono.freevpnpro.ui.start.SplashActivity
import app.ads.sdk.mobile.api.MobileAds
import kotlin.jvm.internal.Ref
import timber.log.Timber

class ForegroundWatcher(private val startedCount: Ref.IntRef, private val app: App) : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        val mobileAds: MobileAds = MobileAds.getInstance()
        // Checks for an active banner before touching activeBanner, so nothing is called when no
        // banner exists.
        if (mobileAds.hasActiveBanner(null)) {
            mobileAds.activeBanner.onPause()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val mobileAds: MobileAds = MobileAds.getInstance()
        if (mobileAds.hasActiveBanner(null)) {
            mobileAds.activeBanner.onResume()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // A change from 0 to 1 means no activity was visible before, including the very first
        // launch. SplashActivity is then started with "to_previous" unless that activity is
        // PrivacyActivity or the splash itself, as on that launch.
        startedCount.element++
        if (startedCount.element == 1 && activity.javaClass.simpleName != "PrivacyActivity" && activity !is SplashActivity) {
            Timber.d("Switch from background to foreground")
            app.startActivity(Intent(app, SplashActivity::class.java).apply {
                // NEW_TASK is needed because the start is made from the Application context, not
                // from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("to_previous", true)
            })
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Balances onActivityStarted; during an in-app switch the next activity starts before the
        // previous one stops, so the count stays above zero.
        startedCount.element--
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
}
