// Stand-in for the mobile ads SDK: its process-wide singleton (written from its callers in this tree).
package app.ads.sdk.mobile.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the banner on screen, whose pause and resume follow the activity's, and the rules every
 * load follows: it finishes on the main looper, and a unit id is served iff it starts with "unit/".
 */
public final class MobileAds {
  private static final MobileAds instance = new MobileAds();

  /** The last banner attached to a window; null once it is detached. */
  public BannerAdView activeBanner;

  private MobileAds() {
  }

  public static MobileAds getInstance() {
    return instance;
  }

  /** Whether a banner is on screen; the argument is not read. */
  public boolean hasActiveBanner(Object unused) {
    return activeBanner != null;
  }

  /** Null when the id can be served, else the error its load fails with. */
  public static AdLoadError checkUnitId(String adUnitId) {
    if (adUnitId != null && adUnitId.startsWith("unit/")) {
      return null;
    }
    return new AdLoadError(AdLoadError.ERROR_CODE_NO_FILL, "No ad for unit id " + adUnitId);
  }

  /** Runs a load's end on the main looper, after the caller has returned. */
  public static void finishLoad(Runnable end) {
    new Handler(Looper.getMainLooper()).post(end);
  }
}
