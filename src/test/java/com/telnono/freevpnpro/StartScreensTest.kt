/*
 * Tests cover the splash and privacy consent flow. Before each test, background work is stopped,
 * the global config is fetched, the ad cache is emptied and consent is written to the default
 * preferences. Tests that need a first run clear the preferences themselves. The privacy screen
 * writes consent and starts the splash. The splash reads consent and the ad cache before opening
 * Home and the start ad. Timing tests move the main looper clock with advance to find when Home
 * opens.
 */
package com.telnono.freevpnpro

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import ad.placement.AdManager
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.ui.start.PrivacyActivity
import com.telnono.freevpnpro.ui.start.SplashActivity
import com.telnono.freevpnpro.ui.vpn.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartScreensTest : AppTest() {
    /**
     * The packageName_preferences file is the one PreferenceManager's default preferences use; the
     * getter fetches it again on each use.
     */
    private val prefs get() = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)

    @Before
    fun config() {
        stopBackground()
        // runBlocking waits for the suspending fetch, so the config is in place before any screen
        // starts.
        runBlocking { GlobalConfigManager.getGlobalConfigFromNet() }
        AdManager.adCache.clear()
        // commit writes synchronously, so the screen sees consent as soon as it starts.
        prefs.edit().putBoolean("privacy_opened", true).commit()
    }

    @Test
    fun withoutConsentSplashOpensPrivacy() {
        prefs.edit().clear().commit()
        val splash = start(SplashActivity::class.java)
        assertTrue(splash.isFinishing)
        assertTrue(started().contains(".ui.start.PrivacyActivity"))
    }

    @Test
    fun privacyLinksToThePolicyAgreeGoesOnAndDeclineLeaves() {
        prefs.edit().clear().commit()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.privacy-site.example/assets/Privacy%20Policy.html"))
        // A fake browser resolves the policy URL, so the link's start is recorded.
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        val privacy = start(PrivacyActivity::class.java)
        started()
        val text = privacy.binding.privacyText.text as Spanned
        // single() also checks that the text holds exactly one clickable span.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(privacy.binding.privacyText)
        assertEquals(view.data, shadowOf(app).nextStartedActivity.data)
        privacy.binding.agreeButton.performClick()
        assertTrue(prefs.getBoolean("privacy_opened", false))
        // Agreeing stores consent, starts the splash again and finishes the privacy screen.
        assertEquals(listOf(".ui.start.SplashActivity"), started())
        assertTrue(privacy.isFinishing)
        val again = start(PrivacyActivity::class.java)
        again.binding.declineButton.performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun backOnPrivacyExitsTheProcess() {
        val privacy = start(PrivacyActivity::class.java)
        // Turns System.exit into a SecurityException carrying the status; checkPermission is left
        // empty so other checks are not refused, and finally removes the manager again.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            privacy.onBackPressed()
            throw AssertionError("Back did not exit")
        } catch (expected: SecurityException) {
            assertEquals("exit 0", expected.message)
        } finally {
            System.setSecurityManager(null)
        }
    }

    @Test
    fun splashLoadsTheAdsPlaysAndWaitsThenOpensHomeAndTheStartAd() {
        val splash = start(SplashActivity::class.java)
        waitFor { splash.isFinishing }
        // the ads of both groups arrived and ended the wait; the animation went on to its loop
        assertTrue(AdManager.adCache.keys.containsAll(listOf("start", "home", "report", "ip", "finish")))
        assertEquals(listOf(".ui.vpn.MainActivity", ".ads.NavAdActivity"), started())
        val view = splash.binding.animationView
        // The loop's start frame sits at about 51% of the composition, within 0.01.
        assertEquals(0.51f, view.minFrame / view.composition!!.endFrame, 0.01f)
    }

    /** Runs the main looper until [ms] after [from] on its clock. */
    private fun advanceTo(from: Long, ms: Long) = advance(from + ms - SystemClock.uptimeMillis())

    @Test
    fun theWaitIsShortWhenBothGroupsAreCachedElseTheConfiguredDuration() {
        val places = listOf("start", "home", "ip", "report", "finish")
        // With the places removed and loading turned off for every place, the cache holds only
        // what the test puts in it; finally turns loading back on because these switches are
        // shared.
        places.forEach { AdManager.adCache.remove(it) }
        fun enable(on: Boolean) {
            AdManager.startEnabled = on
            AdManager.homeEnabled = on
            AdManager.ipEnabled = on
            AdManager.reportEnabled = on
            AdManager.finishEnabled = on
        }
        enable(false)
        try {
            var from = SystemClock.uptimeMillis()
            start(SplashActivity::class.java)
            // With nothing cached, Home opens between 4900 and 5100 ms after start.
            advanceTo(from, 4900)
            assertFalse(started().contains(".ui.vpn.MainActivity"))
            advanceTo(from, 5100)
            assertTrue(started().contains(".ui.vpn.MainActivity"))
            // Cached entries for start and home, both stamped with the current wall time.
            AdManager.adCache["start"] = AdManager.AdModel(Any(), "nav", "unit/x", 1, 600, System.currentTimeMillis())
            AdManager.adCache["home"] = AdManager.AdModel(Any(), "nav", "unit/y", 1, 600, System.currentTimeMillis())
            from = SystemClock.uptimeMillis()
            start(SplashActivity::class.java)
            // the splash animation itself runs the clock on about 3 s
            advanceTo(from, 4900)
            // With both groups cached, Home is already open before 4.9 s.
            assertTrue(started().contains(".ui.vpn.MainActivity"))
        } finally {
            enable(true)
        }
    }

    @Test
    fun showAdRunsOnceAndToPreviousOpensNoHome() {
        // With to_previous set, the splash shows only the start ad and opens no Home.
        val splash = start(SplashActivity::class.java, Intent(app, SplashActivity::class.java).putExtra("to_previous", true))
        waitFor { splash.isFinishing }
        assertEquals(listOf(".ads.NavAdActivity"), started())
        // A second showAd call starts nothing, even after 6 s.
        splash.showAd()
        advance(6000)
        assertEquals(emptyList<String>(), started())
    }

    @Test
    fun returningFromTheBackgroundOpensSplashWithToPrevious() {
        // Pausing, stopping and starting Home again simulates leaving the app and coming back,
        // which starts the splash with to_previous set.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        started()
        home.pause().stop()
        home.start()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("to_previous", false))
        home.resume().pause().stop().destroy()
        // Setting up the privacy screen does not start the splash.
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        assertFalse(started().contains(".ui.start.SplashActivity"))
        privacy.pause().stop().destroy()
    }
}
