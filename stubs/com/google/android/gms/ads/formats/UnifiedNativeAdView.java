// Stand-in for the mobile ads SDK: the view that shows a native ad (written from its callers in this tree).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.sdk.mobile.api.nativead.NativeAd;

/** Shows "Ad" and a native ad's headline on a light blue background. */
public class UnifiedNativeAdView extends FrameLayout {
  private final TextView headlineView;
  private NativeAd nativeAd;

  public UnifiedNativeAdView(Context context) {
    super(context);
    setBackgroundColor(Color.parseColor("#B3E5FC"));
    headlineView = new TextView(context);
    headlineView.setGravity(Gravity.CENTER);
    headlineView.setTextColor(Color.BLACK);
    int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
    headlineView.setPadding(pad, pad, pad, pad);
    addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  public void setNativeAd(NativeAd nativeAd) {
    this.nativeAd = nativeAd;
    headlineView.setText("Ad\n" + nativeAd.getHeadline());
  }

  public NativeAd getNativeAd() {
    return nativeAd;
  }
}
