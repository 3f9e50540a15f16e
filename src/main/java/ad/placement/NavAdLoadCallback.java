/*
 * Receives a loaded native ad and caches it in AdManager.adCache under its place, tagged "nav"
 * with the ad id, weight, timeout in seconds and load time. It then posts the place string on the
 * default EventBus, so subscribers learn that this place has an ad ready.
 */
package ad.placement;

import app.ads.sdk.mobile.api.nativead.NativeAd;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class NavAdLoadCallback implements NativeAd.OnLoadedListener {
  public final String place;
  public final String adId;
  public final int weight;
  public final int timeoutSeconds;

  @Override
  public final void onNativeAdLoaded(NativeAd adView) {
    // Both strings must be non-null when the ad arrives, or the callback throws before caching.
    Intrinsics.checkNotNullParameter(place, "$place");
    Intrinsics.checkNotNullParameter(adId, "$id");
    Timber.d("loadNavAd success, place=" + place + ",id=" + adId, new Object[0]);
    AdManager.adCache.put(place, new AdManager.AdModel(adView, "nav", adId, weight, timeoutSeconds, System.currentTimeMillis()));
    EventBus.getDefault().post(place);
  }

  public NavAdLoadCallback(final String place, final String adId, final int weight, final int timeoutSeconds) {
    this.place = place;
    this.adId = adId;
    this.weight = weight;
    this.timeoutSeconds = timeoutSeconds;
  }
}
