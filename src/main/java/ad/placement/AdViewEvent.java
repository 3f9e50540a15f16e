/*
 * Immutable value holding an optional native ad view, an optional banner view and a place string,
 * with equality, hashing and text built from all three fields. The mask constructor lets a caller
 * default fields: bit 1 nulls the native view, bit 2 nulls the banner, and bit 4 sets the place to
 * an empty string.
 */
package ad.placement;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.sdk.mobile.api.BannerAdView;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewEvent {
  public final UnifiedNativeAdView unifiedAdView;
  public final BannerAdView adBanner;
  public final String realPlace;

  public AdViewEvent(UnifiedNativeAdView unifiedNativeAdView, BannerAdView adBanner, String realPlace, int mask) {
    if ((mask & 1) != 0) {
      unifiedNativeAdView = null;
    }
    if ((mask & 2) != 0) {
      adBanner = null;
    }
    if ((mask & 4) != 0) {
      realPlace = "";
    }
    // realPlace must be non-null by this point, so passing null without mask bit 4 throws.
    Intrinsics.checkNotNullParameter(realPlace, "realPlace");
    this.unifiedAdView = unifiedNativeAdView;
    this.adBanner = adBanner;
    this.realPlace = realPlace;
  }

  public AdViewEvent() {
    // Mask 7 sets all three bits, which gives two null views and an empty place.
    this(null, null, null, 7);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AdViewEvent)) {
      return false;
    }
    AdViewEvent adViewEvent = (AdViewEvent) o;
    if (!Intrinsics.areEqual(unifiedAdView, adViewEvent.unifiedAdView)) {
      return false;
    }
    if (!Intrinsics.areEqual(adBanner, adViewEvent.adBanner)) {
      return false;
    }
    if (!Intrinsics.areEqual(realPlace, adViewEvent.realPlace)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    UnifiedNativeAdView unifiedAdView = this.unifiedAdView;
    // Null views count as 0, so the result is (nativeHash*31 + bannerHash)*31 + placeHash.
    int hash = (unifiedAdView == null ? 0 : unifiedAdView.hashCode()) * 31;
    BannerAdView adBanner = this.adBanner;
    return this.realPlace.hashCode() + ((hash + (adBanner != null ? adBanner.hashCode() : 0)) * 31);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AdViewEvent(unifiedNativeAdView=");
    builder.append(unifiedAdView);
    builder.append(", adBanner=");
    builder.append(adBanner);
    builder.append(", realPlace=");
    builder.append(realPlace);
    builder.append(')');
    return builder.toString();
  }
}
