// Stand-in for the mobile ads SDK: the banner view (written from its callers in this tree).
package app.ads.sdk.mobile.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: once loaded it shows "Ad" and its unit id on a yellow background. */
public class BannerAdView extends TextView {
  private String adUnitId;
  private AdEventListener adListener;
  private boolean paused;

  public BannerAdView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setTextColor(Color.BLACK);
    setBackgroundColor(Color.parseColor("#FFE082"));
    int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
    setPadding(pad, pad, pad, pad);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdListener(AdEventListener adListener) {
    this.adListener = adListener;
  }

  /** Loads the ad of the unit id; the listener hears the outcome on the main looper. */
  public void loadAd() {
    final String id = adUnitId;
    MobileAds.finishLoad(new Runnable() {
      @Override
      public void run() {
        AdLoadError error = MobileAds.checkUnitId(id);
        if (error == null) {
          setText("Ad  " + id);
          if (adListener != null) {
            adListener.onAdLoaded();
          }
        } else if (adListener != null) {
          adListener.onAdFailedToLoad(error);
        }
      }
    });
  }

  public void onPause() {
    paused = true;
  }

  public void onResume() {
    paused = false;
  }

  public boolean isPaused() {
    return paused;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    MobileAds.getInstance().activeBanner = this;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    MobileAds ads = MobileAds.getInstance();
    if (ads.activeBanner == this) {
      ads.activeBanner = null;
    }
  }
}
