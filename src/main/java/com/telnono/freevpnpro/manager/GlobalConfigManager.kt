/*
 * Holds app-wide settings, starting from built-in defaults, that a remote config response can
 * overwrite. preloadConfigData applies a response cached on disk, and getGlobalConfigFromNet
 * fetches a fresh one, applies it, caches it and reports the outcome to Firebase Analytics. Both
 * routes go through applyConfig. It updates these fields, pushes each ad placement's switch and
 * weight-ordered sources into AdManager, and writes the package blacklist to shared preferences.
 * All state lives in this singleton's vars, which only applyConfig changes.
 */
package com.telnono.freevpnpro.manager

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.telnono.freevpnpro.network.model.ConfigResponse
import com.telnono.freevpnpro.network.model.ConnectMode
import com.telnono.freevpnpro.network.model.Mode
import ad.placement.AdManager
import ad.placement.AdSourceWeightComparator
import ad.placement.AdSourceWeightOrdering
import ad.placement.AdSourceWeightRanker
import ad.placement.AdSourceWeightSelector
import ad.placement.AdSourceWeightSorter
import app.base.device.DeviceInfo
import app.base.device.FileCache
import app.network.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber

/**
 * Context and ApiService are resolved through Koin on each call, so Koin must be started before
 * any method here runs.
 */
object GlobalConfigManager : KoinComponent {

    var configPullInterval: Int = 180
        private set

    var navAdClickLimit: Int = 10
        private set

    var startPageDuration: Int = 10
        private set

    var extraAdSwitch: Boolean = true
        private set

    var priorityCountry: String = "US,FR,CA"
        private set

    var maxConnectDuration: Int = 120
        private set

    var maxUsageFlow: Int = 1
        private set

    var connectModes: List<ConnectMode> = mutableListOf(
        ConnectMode(
            2, mutableListOf(
                Mode(4500, 2, 10),
                Mode(500, 2, 10)
            )
        ),
        ConnectMode(
            1, mutableListOf(
                Mode(119, 2, 10),
                Mode(800, 2, 10)
            )
        )
    )
        private set

    var reportBackAdSwitch: Boolean = false
        private set

    /**
     * Comma-separated package names; applyConfig splits on bare commas without trimming, so any
     * spaces stay part of a name.
     */
    var blacklistPkgName =
        "com.google.android.gms,com.google.android.gsf,com.android.vending"
        private set

    /**
     * Only fields that are non-null in the response overwrite the current values; missing fields
     * keep their previous values or defaults. A null config changes nothing here, but the
     * blacklist preference is still rewritten from the current value.
     */
    fun applyConfig(config: ConfigResponse?) {

        config?.configPullInterval?.let { configPullInterval = it.toInt() }
        config?.navAdClickLimit?.let { navAdClickLimit = it.toInt() }
        config?.startPageDuration?.let { startPageDuration = it.toInt() }
        config?.extraAdSwitch?.let { extraAdSwitch = it }
        config?.priorityCountry?.let { priorityCountry = it }
        config?.maxConnectDuration?.let { maxConnectDuration = it.toInt() }
        config?.maxUsageFlow?.let { maxUsageFlow = it.toInt() }
        config?.connectModes?.let { connectModes = it }
        config?.reportBackAdSwitch?.let { reportBackAdSwitch = it }
        config?.blacklistPkgName?.let { blacklistPkgName = it }

        // Placements are matched by exact adPlace string, and unknown names are ignored. If two
        // entries share a name, the later one wins.
        config?.adCfgs?.forEach { adConfig ->
            when (adConfig.adPlace) {
                "start" -> {
                    // The switch is applied even when the source list is missing or empty. In that
                    // case the placement keeps its previous source list instead of being cleared.
                    AdManager.startEnabled = adConfig.adSwitch
                    adConfig.adSource?.takeIf { it.isNotEmpty() }?.let { source ->
                        AdManager.startAds.clear()
                        // Each placement has its own comparator class; all of them put the
                        // heaviest weight first.
                        AdManager.startAds.addAll(
                            source.sortedWith(AdSourceWeightComparator())
                        )
                    }
                }

                "home" -> {
                    AdManager.homeEnabled = adConfig.adSwitch
                    adConfig.adSource?.takeIf { it.isNotEmpty() }?.let { source ->
                        AdManager.homeAds.clear()
                        AdManager.homeAds.addAll(
                            source.sortedWith(AdSourceWeightSelector())
                        )
                    }
                }

                "ip" -> {
                    AdManager.ipEnabled = adConfig.adSwitch
                    adConfig.adSource?.takeIf { it.isNotEmpty() }?.let { source ->
                        AdManager.ipAds.clear()
                        AdManager.ipAds.addAll(
                            source.sortedWith(AdSourceWeightOrdering())
                        )
                    }
                }

                "report" -> {
                    AdManager.reportEnabled = adConfig.adSwitch
                    adConfig.adSource?.takeIf { it.isNotEmpty() }?.let { source ->
                        AdManager.reportAds.clear()
                        AdManager.reportAds.addAll(
                            source.sortedWith(AdSourceWeightRanker())
                        )
                    }
                }

                "finish" -> {
                    AdManager.finishEnabled = adConfig.adSwitch
                    adConfig.adSource?.takeIf { it.isNotEmpty() }?.let { source ->
                        AdManager.finishAds.clear()
                        AdManager.finishAds.addAll(
                            source.sortedWith(AdSourceWeightSorter())
                        )
                    }
                }
            }
        }

        Timber.d("initBlacklist")
        // toSet drops duplicate names. For example, "a,b,a" is stored as {a, b}.
        val blackApps = blacklistPkgName.split(",").toSet()
        val context = get<Context>()
        // Persist the package blacklist into the app_filter preferences
        try {
            // A failure while writing preferences is swallowed. apply() commits in the background,
            // so a reader may briefly see the old set.
            val editor = context.getSharedPreferences("app_filter", Context.MODE_PRIVATE).edit()
            editor.putStringSet("app_black_list", blackApps)
            editor.apply()
        } catch (e: Throwable) {
        }
        blackApps.forEach { Timber.d("packageName=$it") }
    }

    /**
     * Reads the cached response off the main thread, then applies it on the caller's dispatcher. A
     * missing cache entry, or one that is not a ConfigResponse, yields null, which leaves the
     * current values in place.
     */
    suspend fun preloadConfigData() {
        val global = withContext(Dispatchers.IO) {
            val fc = FileCache.getInstance(
                get<Context>(), "global_config"
            )

            (fc.load("global_config_data") as? ConfigResponse).let {
                if (it != null) {
                    Timber.d("Global config from cache")
                    it
                } else {
                    Timber.d("Global config no cache")
                    null
                }
            }
        }
        applyConfig(global)
    }

    /**
     * Any exception from the request, applying or logging is caught and reported as an analytics
     * event carrying the exception message. A non-200 status returns before anything is applied or
     * cached, so the previous config stays in effect.
     */
    suspend fun getGlobalConfigFromNet() {

        try {
            val service = get<ApiService>()

            val baseParams = DeviceInfo.buildBaseParams(get<Context>())

            val globalConfigResponse = service.fetchConfig(baseParams)

            val analytics = FirebaseAnalytics.getInstance(get<Context>())

            val bundle = Bundle()

            if (globalConfigResponse.status != 200) {
                bundle.putString("result", "status!=200")
                analytics.logEvent(
                    "Obtain_set_request", bundle
                )
                return
            }

            // The config is applied before it is saved. A save failure is caught inside the IO
            // block, so the new values stay live and the event still reports success.
            applyConfig(globalConfigResponse)
            Timber.d("Global config from net")
            withContext(Dispatchers.IO) {
                try {
                    val fc = FileCache.getInstance(
                        get<Context>(), "global_config"
                    )

                    fc.save("global_config_data", globalConfigResponse)

                    Timber.d("Global config saved successful")
                } catch (e: Exception) {
                    Timber.d("Global config saved failed")
                }
            }
            bundle.putString("result", "success")
            analytics.logEvent("Obtain_set_request", bundle)
        } catch (e1: Exception) {
            val analytics = FirebaseAnalytics.getInstance(get<Context>())
            val bundle = Bundle()
            // The message can be null, and in that case the result parameter carries no text.
            bundle.putString("result", e1.message)
            analytics.logEvent("Obtain_set_request", bundle)
        }
    }
}
