// Stand-in for the mobile ads SDK: the listener of an ad load (written from its callers in this tree).
package app.ads.sdk.mobile.api;

/** Callbacks of one ad load; both do nothing unless overridden. */
public abstract class AdEventListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(AdLoadError error) {
  }
}
