// Stand-in for the mobile ads SDK: a loaded native ad and its loader (written from its callers in this tree).
package app.ads.sdk.mobile.api.nativead;

import android.content.Context;

import app.ads.sdk.mobile.api.AdEventListener;
import app.ads.sdk.mobile.api.AdLoadError;
import app.ads.sdk.mobile.api.MobileAds;

/** A native ad's assets: the unit id it came from and its headline. */
public class NativeAd {
  /** Hears a native ad that has loaded. */
  public interface OnLoadedListener {
    void onNativeAdLoaded(NativeAd ad);
  }

  private final String adUnitId;
  private final String headline;

  public NativeAd(String adUnitId, String headline) {
    this.adUnitId = adUnitId;
    this.headline = headline;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public String getHeadline() {
    return headline;
  }

  /**
   * Loads a native ad of the unit id; on the main looper either loadedListener gets the ad or
   * failureListener gets the error.
   */
  public static void load(Context context, final String adUnitId, final OnLoadedListener loadedListener,
      final AdEventListener failureListener) {
    MobileAds.finishLoad(new Runnable() {
      @Override
      public void run() {
        AdLoadError error = MobileAds.checkUnitId(adUnitId);
        if (error == null) {
          loadedListener.onNativeAdLoaded(new NativeAd(adUnitId, "Sponsored: " + adUnitId));
        } else if (failureListener != null) {
          failureListener.onAdFailedToLoad(error);
        }
      }
    });
  }
}
