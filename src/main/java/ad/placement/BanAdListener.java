/*
 * Handles the outcome of one banner ad request for a named place. On success it caches the banner
 * in AdManager.adCache under that place, tagged "ban" with its id, its weight, a fixed 30 and the
 * load time. On failure it moves that place's index in AdManager to the next ad in its list and
 * asks loadNextAd to try it. The chain stops once the index reaches the last entry.
 */
package ad.placement;

import app.ads.sdk.mobile.api.AdEventListener;
import app.ads.sdk.mobile.api.AdLoadError;
import app.ads.sdk.mobile.api.BannerAdView;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class BanAdListener extends AdEventListener {
  public final String adId;
  public final String place;
  public final BannerAdView adSlot;
  public final int weight;

  @Override
  public void onAdLoaded() {
    Timber.d("loadBanAd success id=" + this.adId + "-place=" + place, new Object[0]);
    // The 30 fills the slot where NavAdLoadCallback passes its timeout in seconds.
    AdManager.adCache.put(place, new AdManager.AdModel(adSlot, "ban", this.adId, weight, 30, System.currentTimeMillis()));
    // Announces the place like NavAdLoadCallback does, so the splash also goes on for banners.
    EventBus.getDefault().post(place);
  }

  @Override
  public void onAdFailedToLoad(AdLoadError adError) {
    Timber.d("loadBanAd fail id=" + this.adId + "-place=" + place, new Object[0]);
    // The switch is on the hash, and each case then checks equals, so a string whose hash collides
    // with a known place still does nothing.
    switch (place.hashCode()) {
      case -1274442605:
        // Example: with three finish ads and finishIndex 1, the index becomes 2 and the last ad is
        // tried. A failure at index 2 ends the chain.
        if (place.equals("finish") && AdManager.finishIndex < AdManager.finishAds.size() - 1) {
          AdManager.finishIndex++;
          AdManager.INSTANCE.loadNextAd(place, false);
          return;
        }
        return;
      case -934521548:
        if (place.equals("report") && AdManager.reportIndex < AdManager.reportAds.size() - 1) {
          AdManager.reportIndex++;
          AdManager.INSTANCE.loadNextAd(place, false);
          return;
        }
        return;
      case 3367:
        if (place.equals("ip") && AdManager.ipIndex < AdManager.ipAds.size() - 1) {
          AdManager.ipIndex++;
          AdManager.INSTANCE.loadNextAd(place, false);
          return;
        }
        return;
      case 3208415:
        if (place.equals("home") && AdManager.homeIndex < AdManager.homeAds.size() - 1) {
          AdManager.homeIndex++;
          AdManager.INSTANCE.loadNextAd(place, false);
          return;
        }
        return;
      case 109757538:
        if (place.equals("start") && AdManager.startIndex < AdManager.startAds.size() - 1) {
          AdManager.startIndex++;
          AdManager.INSTANCE.loadNextAd(place, false);
          return;
        }
        return;
      // Places other than the five listed never retry.
      default:
        return;
    }
  }

  public BanAdListener(final String adId, final String place, final BannerAdView adSlot, final int weight) {
    this.adId = adId;
    this.place = place;
    this.adSlot = adSlot;
    this.weight = weight;
  }
}
