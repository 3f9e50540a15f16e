/*
 * Drives the ad placements end to end inside the app. Each test either loads places through
 * AdManager or plants entries in its shared cache, then checks what a screen shows, which source
 * index the manager settled on, or which events were posted. The @Before step halts background
 * init and fetches the global config from the API server, so the sources and flags are in place
 * before any load. AdManager's source lists and enabled flags are global and outlive a test, so
 * tests that change them restore them in finally blocks. The base class clears adCache after each
 * test.
 */
package com.telnono.freevpnpro

import android.content.Intent
import android.view.ViewGroup
import ad.placement.AdManager
import ad.placement.AdViewEvent
import app.ads.sdk.mobile.api.BannerAdView
import app.ads.sdk.mobile.api.nativead.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.telnono.freevpnpro.ads.NavAdActivity
import com.telnono.freevpnpro.manager.GlobalConfigManager
import com.telnono.freevpnpro.manager.VpsDataManager
import com.telnono.freevpnpro.network.model.Server
import com.telnono.freevpnpro.ui.location.LocationActivity
import com.telnono.freevpnpro.ui.server.ServerActivity
import com.telnono.freevpnpro.ui.vpn.MainActivity
import com.telnono.freevpnpro.ui.vpn.ReportActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdsTest : AppTest() {
    @Before
    fun config() {
        // Background init would otherwise load config and ads at the same time, so cache entries
        // here could come from outside the test.
        stopBackground()
        runBlocking { GlobalConfigManager.getGlobalConfigFromNet() }
    }

    private fun load(vararg places: String) {
        // Every place is loaded with true as the second argument. Loads finish off the test
        // thread, so this polls until each requested place has a cache entry and fails after
        // waitFor's ten-second default.
        places.forEach { AdManager.loadAd(it, true) }
        waitFor { AdManager.adCache.keys.containsAll(places.toList()) }
    }

    /**
     * A screen's ad is read as the first child of its slot, which is null when the slot is empty.
     */
    private fun shown(slot: ViewGroup) = slot.getChildAt(0)

    @Test
    fun eachPlaceShowsItsAdWhereItBelongs() {
        // All four places are cached before any screen opens, so each screen can show its ad as
        // soon as it is set up.
        load("home", "ip", "report", "start")
        assertTrue(shown(start(MainActivity::class.java).binding.nativeAd) is UnifiedNativeAdView)
        assertTrue(shown(start(LocationActivity::class.java).binding.adContainer) is UnifiedNativeAdView)
        // ReportActivity takes its server from the currentServer extra, and the report place is
        // expected to render as a banner rather than a native view.
        val report = start(ReportActivity::class.java, Intent(app, ReportActivity::class.java).putExtra("currentServer",
            Server("127.0.0.2", "US", "United States", "New York", "North America", "US 1", null, null)))
        assertTrue(shown(report.binding.adContainer) is BannerAdView)
        // Drains the starts recorded so far, so the search below sees only starts caused by the
        // server screen's button.
        started()
        // With an empty server list in place, the start button is expected to launch
        // NavAdActivity.
        VpsDataManager.serverList.value = emptyList()
        start(ServerActivity::class.java).binding.startButton.performClick()
        // Pulls recorded starts one by one until the NavAdActivity intent turns up; first throws
        // if the queue runs dry before that.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == NavAdActivity::class.java.name }
        val full = start(NavAdActivity::class.java, intent)
        val container = full.findViewById<ViewGroup>(R.id.ad_container)!!
        assertEquals("unit/nav/start-2", ((container.getChildAt(0) as UnifiedNativeAdView).nativeAd).adUnitId)
        full.findViewById<android.view.View>(R.id.close_button)!!.performClick()
        assertTrue(full.isFinishing)
    }

    @Test
    fun sourcesAreHeaviestFirstAndAFailedOneFallsThroughToTheNext() {
        // These assertions pin each place's source order; the home list begins with a none/ id.
        assertEquals(listOf("none/nav/home-1", "unit/nav/home-3", "unit/ban/home-2"), AdManager.homeAds.map { it.adId })
        assertEquals(listOf("unit/ban/report-2", "unit/nav/report-3", "unit/nav/report-1"), AdManager.reportAds.map { it.adId })
        // After loading home, index 1 and the cached id show that the none/ source at index 0 left
        // the cache empty and the load moved on to the next source.
        load("home")
        assertEquals(1, AdManager.homeIndex)
        assertEquals("unit/nav/home-3", AdManager.adCache["home"]!!.adId)
    }

    @Test
    fun whenEverySourceFailsTheIndexStopsAtTheLast() {
        // The sources are copied so finally can put back the exact list, which AdManager holds
        // globally for later tests.
        val sources = AdManager.ipAds.toList()
        AdManager.ipAds.clear()
        // Prefixing every id with none/ gives a list in which, like home's first source, no source
        // fills the cache.
        AdManager.ipAds.addAll(sources.map { it.copy(adId = "none/" + it.adId) })
        try {
            AdManager.loadAd("ip", true)
            // advance moves the main looper's clock so delayed steps can run, while waitFor polls
            // real time for background work.
            advance(100)
            waitFor { AdManager.ipIndex == sources.size - 1 }
            // A second advance checks that the index stays at size - 1 rather than wrapping or
            // running past the end; with three sources, ipIndex must stay at 2.
            advance(100)
            assertEquals(sources.size - 1, AdManager.ipIndex)
            assertNull(AdManager.adCache["ip"])
        } finally {
            AdManager.ipAds.clear()
            AdManager.ipAds.addAll(sources)
        }
    }

    @Test
    fun aDisabledPlaceLoadsAndShowsNothing() {
        // homeEnabled is global, so finally sets it back to true even if an assertion fails.
        AdManager.homeEnabled = false
        try {
            AdManager.loadAd("home", true)
            advance(100)
            assertNull(AdManager.adCache["home"])
            // An entry is planted by hand to show that the flag is also honoured when showing, not
            // only when loading: the home slot must stay empty even though the cache holds an ad.
            AdManager.adCache["home"] = AdManager.AdModel(NativeAd("unit/nav/x", "x"), "nav", "unit/nav/x", 1, 600, System.currentTimeMillis())
            assertEquals(0, start(MainActivity::class.java).binding.nativeAd.childCount)
        } finally {
            AdManager.homeEnabled = true
        }
    }

    @Test
    fun anExpiredAdIsDroppedAndLoadedAgain() {
        // The entry is stamped 31 000 ms ago with 30 as its fifth argument; the test expects that
        // to count as expired.
        AdManager.adCache["report"] = AdManager.AdModel(NativeAd("unit/nav/old", "old"), "nav", "unit/nav/old", 1, 30,
            System.currentTimeMillis() - 31_000)
        var events = 0
        // Counts AdViewEvent posts on the default EventBus. Registering just around showAd keeps
        // posts from elsewhere out of the count.
        val counter = object {
            @org.greenrobot.eventbus.Subscribe
            fun on(event: AdViewEvent) { events++ }
        }
        org.greenrobot.eventbus.EventBus.getDefault().register(counter)
        AdManager.showAd("report")
        org.greenrobot.eventbus.EventBus.getDefault().unregister(counter)
        assertEquals(0, events)
        // showAd is expected to drop the stale entry and start a fresh load. The new entry is the
        // first report source in the order pinned earlier.
        waitFor { AdManager.adCache["report"] != null }
        assertEquals("unit/ban/report-2", AdManager.adCache["report"]!!.adId)
    }

    @Test
    fun adViewEventsAreEqualByTheirThreeFieldsAndMaskInDefaults() {
        // Pins AdViewEvent equality. The same banner instance and place compare equal with equal
        // hashes, while a different place or a separately built banner does not. A null banner
        // leaves the hash equal to the place's own hash. An event with a null place and other
        // non-default values still equals the no-argument event, with realPlace reading as empty.
        val banner = BannerAdView(app)
        val event = AdViewEvent(null, banner, "home", 0)
        assertEquals(event, AdViewEvent(null, banner, "home", 0))
        assertEquals(event.hashCode(), AdViewEvent(null, banner, "home", 0).hashCode())
        assertNotEquals(event, AdViewEvent(null, banner, "ip", 0))
        assertNotEquals(event, AdViewEvent(null, BannerAdView(app), "home", 0))
        assertEquals("home".hashCode(), AdViewEvent(null, null, "home", 0).hashCode())
        val defaults = AdViewEvent(UnifiedNativeAdView(app), banner, null, 7)
        assertEquals(AdViewEvent(), defaults)
        assertEquals("", defaults.realPlace)
        assertFalse(event == Any())
    }
}
