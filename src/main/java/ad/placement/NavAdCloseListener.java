/*
 * Click listener that finishes the held NavAdActivity. Its null check throws if the listener was
 * built with a null activity.
 */
package ad.placement;

import android.view.View;

import com.telnono.freevpnpro.ads.NavAdActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NavAdCloseListener implements View.OnClickListener {
  public final NavAdActivity activity;

  @Override
  public final void onClick(View view) {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    activity.finish();
  }

  public NavAdCloseListener(NavAdActivity navAdActivity) {
    this.activity = navAdActivity;
  }
}
