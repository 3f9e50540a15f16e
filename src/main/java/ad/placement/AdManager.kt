package ad.placement

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import app.ads.sdk.mobile.api.AdEventListener
import app.ads.sdk.mobile.api.AdLoadError
import app.ads.sdk.mobile.api.BannerAdView
import app.ads.sdk.mobile.api.nativead.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.telnono.freevpnpro.ads.NavAdActivity
import com.telnono.freevpnpro.network.model.AdSource
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * Loads, caches and shows the ads of the five places: start, home, ip, report and finish. Each place
 * walks its weight-sorted sources from the first, moving to the next one when a load fails.
 */
object AdManager {

    @JvmField var startEnabled: Boolean = true
    @JvmField var homeEnabled: Boolean = true
    @JvmField var ipEnabled: Boolean = true
    @JvmField var reportEnabled: Boolean = true
    @JvmField var finishEnabled: Boolean = true

    /** Sources per place, heaviest first (GlobalConfigManager fills them). */
    @JvmField val startAds: MutableList<AdSource> = mutableListOf()
    @JvmField val homeAds: MutableList<AdSource> = mutableListOf()
    @JvmField val ipAds: MutableList<AdSource> = mutableListOf()
    @JvmField val reportAds: MutableList<AdSource> = mutableListOf()
    @JvmField val finishAds: MutableList<AdSource> = mutableListOf()

    /** Index of the source being loaded per place. */
    @JvmField var startIndex: Int = 0
    @JvmField var homeIndex: Int = 0
    @JvmField var ipIndex: Int = 0
    @JvmField var reportIndex: Int = 0
    @JvmField var finishIndex: Int = 0

    /** The loaded ad waiting to be shown, per place. */
    @JvmField val adCache: MutableMap<String, AdModel> = HashMap()

    /** The ad NavAdActivity shows, per place ("start" or "finish"). */
    @JvmField val fullScreenAds: MutableMap<String, AdModel> = HashMap()

    /** A loaded ad: a NativeAd ("nav") or a BannerAdView ("ban"), valid for timeoutSeconds. */
    class AdModel(
        @JvmField val ad: Any,
        @JvmField val type: String,
        @JvmField val adId: String,
        @JvmField val weight: Int,
        @JvmField val timeoutSeconds: Int,
        @JvmField val loadedAtMillis: Long
    ) {
        fun isExpired(): Boolean = System.currentTimeMillis() - loadedAtMillis >= timeoutSeconds * 1000L
    }

    private fun isEnabled(place: String): Boolean = when (place) {
        "start" -> startEnabled
        "home" -> homeEnabled
        "ip" -> ipEnabled
        "report" -> reportEnabled
        "finish" -> finishEnabled
        else -> false
    }

    private fun adsOf(place: String): List<AdSource> = when (place) {
        "start" -> startAds
        "home" -> homeAds
        "ip" -> ipAds
        "report" -> reportAds
        "finish" -> finishAds
        else -> emptyList()
    }

    private fun indexOf(place: String): Int = when (place) {
        "start" -> startIndex
        "home" -> homeIndex
        "ip" -> ipIndex
        "report" -> reportIndex
        "finish" -> finishIndex
        else -> 0
    }

    private fun setIndex(place: String, index: Int) {
        when (place) {
            "start" -> startIndex = index
            "home" -> homeIndex = index
            "ip" -> ipIndex = index
            "report" -> reportIndex = index
            "finish" -> finishIndex = index
        }
    }

    /** Loads an ad for an enabled place; first starts again at its heaviest source. */
    fun loadAd(place: String, first: Boolean) {
        if (!isEnabled(place) || adsOf(place).isEmpty()) return
        if (first) setIndex(place, 0)
        loadNextAd(place, first)
    }

    /** Loads the source at the place's current index. */
    fun loadNextAd(place: String, first: Boolean) {
        val source = adsOf(place).getOrNull(indexOf(place)) ?: return
        Timber.d("loadAd place=%s index=%d first=%b id=%s", place, indexOf(place), first, source.adId)
        val context = GlobalContext.get().get<Context>()
        when (source.type) {
            "nav" -> NativeAd.load(
                context, source.adId,
                NavAdLoadCallback(place, source.adId, source.weight, source.timeout),
                object : AdEventListener() {
                    override fun onAdFailedToLoad(error: AdLoadError) {
                        Timber.d("loadNavAd fail id=%s-place=%s", source.adId, place)
                        // Same fall-through as BanAdListener: next source while one is left.
                        if (indexOf(place) < adsOf(place).size - 1) {
                            setIndex(place, indexOf(place) + 1)
                            loadNextAd(place, false)
                        }
                    }
                })
            "ban" -> {
                val banner = BannerAdView(context)
                banner.setAdUnitId(source.adId)
                banner.setAdListener(BanAdListener(source.adId, place, banner, source.weight))
                banner.loadAd()
            }
            else -> Timber.d("unknown ad type %s, place=%s", source.type, place)
        }
    }

    /**
     * Shows the cached ad of an enabled place: start and finish full screen in NavAdActivity, home,
     * ip and report as an AdViewEvent to their screens. The shown ad leaves the cache and the next
     * one is loaded; an expired one is dropped and reloaded.
     */
    fun showAd(place: String) {
        if (!isEnabled(place)) return
        val model = adCache[place] ?: return
        adCache.remove(place)
        if (model.isExpired()) {
            Timber.d("ad expired, place=%s", place)
            loadAd(place, true)
            return
        }
        val context = GlobalContext.get().get<Context>()
        when (place) {
            "start", "finish" -> {
                fullScreenAds[place] = model
                context.startActivity(
                    Intent(context, NavAdActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("place", place)
                )
            }
            "home", "ip", "report" -> {
                val ad = model.ad
                val unifiedView = (ad as? NativeAd)?.let { UnifiedNativeAdView(context).apply { setNativeAd(it) } }
                val banner = ad as? BannerAdView
                (banner?.parent as? ViewGroup)?.removeView(banner)
                EventBus.getDefault().post(AdViewEvent(unifiedView, banner, place, 0))
            }
        }
        loadAd(place, true)
    }
}
