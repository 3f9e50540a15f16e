/*
 * Robolectric tests drive the location, settings, FAQ and About screens through the shared start,
 * waitFor, advance and started helpers and then read each screen's bound views. Location tests
 * wait on the view model's isLoading and ipLiveData before asserting. They force a failed lookup
 * by overriding the ApiService binding in Koin after the screen is open. Settings tests register
 * fake resolvers in the package manager so outgoing mail and view intents are recorded rather than
 * dropped. Background work is stopped before every test.
 */
package com.telnono.freevpnpro

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.base.device.ContactHelper
import app.network.api.ApiService
import com.telnono.freevpnpro.ui.location.LocationActivity
import com.telnono.freevpnpro.ui.setting.AboutActivity
import com.telnono.freevpnpro.ui.setting.FaqActivity
import com.telnono.freevpnpro.ui.setting.SettingActivity
import com.telnono.freevpnpro.ui.vpn.MainActivity
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

class InfoScreensTest : AppTest() {
    /**
     * The exact URL the location web view is expected to load at first and to reload after any
     * link.
     */
    private val mapUrl = "https://www.google.com/maps/@?api=1&map_action=map"

    @Before
    fun quiet() = stopBackground()

    /**
     * Waits for loading to end and for an IP value to arrive, so assertions never read the views
     * while the lookup is still running.
     */
    private fun openLocation(): LocationActivity {
        val screen = start(LocationActivity::class.java)
        waitFor { screen.viewModel.isLoading.value == false && screen.viewModel.ipLiveData.value != null }
        return screen
    }

    @Test
    fun locationShowsTheLookupAndTheMap() {
        val screen = openLocation()
        with(screen.binding) {
            assertEquals("127.0.0.1", tvIp.text.toString())
            assertEquals("US", tvCountry.text.toString())
            assertEquals("New York", tvCity.text.toString())
            // Only the coordinate prefixes are compared, so the exact decimals of the lookup do
            // not matter.
            assertTrue(tvLatitude.text.startsWith("Lat:4"))
            assertTrue(tvLongitude.text.startsWith("Lng:-7"))
            assertEquals(View.GONE, loadingView.visibility)
            assertEquals(mapUrl, shadowOf(webView).lastLoadedUrl)
            assertTrue(webView.settings.javaScriptEnabled)
        }
        // Empties the record of launched screens so the next started() call holds only what back
        // opened.
        started()
        screen.onBackPressed()
        assertEquals(listOf(".ui.vpn.MainActivity"), started())
        // Home is single-task: the one Home comes back and the screens above it go
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0).launchMode)
        // Back starts Home instead of finishing this screen.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun refreshAndRetryLookUpAgainButNotWhileLoading() {
        val screen = openLocation()
        // LiveData hands an existing value to a new observeForever observer at once, so answers is
        // 1 here; refresh makes it 2 and retry makes it 3.
        var answers = 0
        screen.viewModel.ipLiveData.observeForever { answers++ }
        screen.binding.refreshButton.performClick()
        waitFor { answers == 2 }
        screen.binding.retryButton.performClick()
        waitFor { answers == 3 }
        // With the loading view forced visible, the assertion below expects the refresh click to
        // be ignored.
        screen.binding.loadingView.visibility = View.VISIBLE
        screen.binding.refreshButton.performClick()
        // The pause and idle give a lookup that did start time to emit, so a count that stays at 3
        // shows none ran.
        Thread.sleep(500)
        idle()
        assertEquals(3, answers)
    }

    @Test
    fun aFailedLookupKeepsTheOldValuesAndHidesTheLoadingView() {
        val screen = openLocation()
        // override = true replaces the ApiService already bound, so only lookups started after
        // this point hit the failing proxy.
        loadKoinModules(module(override = true) {
            single<ApiService> {
                // A dynamic proxy whose handler throws IOException for every interface method.
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, _ -> throw IOException("offline") } as ApiService
            }
        })
        screen.binding.retryButton.performClick()
        waitFor { screen.viewModel.isLoading.value == false }
        // The value from the first lookup survives the failed retry.
        assertEquals("127.0.0.1", screen.binding.tvIp.text.toString())
        assertEquals(View.GONE, screen.binding.loadingView.visibility)
    }

    @Test
    fun theMapTurnsEveryLinkBackToTheMap() {
        val web = openLocation().binding.webView
        // Every method of this proxy request returns null, so the check relies on the client
        // reloading the map whatever the request asks for.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> null } as WebResourceRequest
        // Loading another page first makes lastLoadedUrl differ from mapUrl, so the assertion
        // below shows the client loaded the map again.
        web.loadUrl("https://example.com/elsewhere")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request))
        assertEquals(mapUrl, shadowOf(web).lastLoadedUrl)
    }

    /**
     * Registers a fake handler for the intent so that resolving it finds an activity and the start
     * is recorded.
     */
    private fun resolvable(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { packageName = "other"; name = "Other" }
    })

    @Test
    fun settingsEntriesOpenTheirScreensAndIntents() {
        val mail = Intent(Intent.ACTION_SENDTO).setData(android.net.Uri.parse("mailto:support@example.com"))
        resolvable(mail)
        resolvable(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://www.privacy-site.example/assets/Privacy%20Policy.html")))
        val settings = start(SettingActivity::class.java)
        started()
        with(settings.binding) {
            listOf(faqButton, accountButton, locationButton, aboutButton, feedbackButton, defaultButton, shareButton).forEach { it.performClick() }
        }
        // The sequence stops at the first null; reversing puts the intents in click order, which
        // the indexes below depend on.
        val intents = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(".ui.setting.FaqActivity", ".ui.setting.AccountActivity", ".ui.location.LocationActivity", ".ui.setting.AboutActivity"),
            intents.take(4).map { it.component!!.shortClassName })
        assertEquals(mail.data, intents[4].data)
        assertEquals(Intent.ACTION_VIEW, intents[5].action)
        // A chooser carries the real share intent under EXTRA_INTENT.
        val share = intents[6].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER, intents[6].action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.telnono.freevpnpro"))
        val page = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/page"))
        resolvable(page)
        ContactHelper.openUrl("https://example.com/page", 0)
        assertEquals(page.data, shadowOf(app).nextStartedActivity.data)
        // A menu item with android.R.id.home stands in for the toolbar's up arrow.
        settings.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun faqAnswersOpenAndCloseWithTheirArrows() {
        val faq = start(FaqActivity::class.java)
        val answer = faq.binding.expandLayout1
        // The test expects toggle3 to drive expandLayout1 and arrow1; advance(400) lets the open
        // animation run to its end.
        faq.binding.toggle3.performClick()
        advance(400)
        assertTrue(answer.isExpanded)
        assertTrue(answer.height > 0)
        // The arrow turns to 180 when the answer is open and back to 0 when it is closed.
        assertEquals(180f, faq.binding.arrow1.rotation)
        faq.binding.toggle3.performClick()
        advance(400)
        assertFalse(answer.isExpanded)
        assertEquals(0, answer.height)
        assertEquals(0f, faq.binding.arrow1.rotation)
    }

    @Test
    fun aboutShowsTheVersion() {
        val about = start(AboutActivity::class.java)
        assertEquals("Version 1.0.6", about.binding.versionText.text.toString())
        about.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(about.isFinishing)
    }
}
