/*
 * Fills the subscription screen's price labels whenever the cached product details change,
 * formatting each price into its string resource.
 */
package app.billing;

import android.view.View;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.billing.SubActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class SkuDetailsObserver implements Observer<Map<String, SkuDetails>> {
    public final SubActivity activity;

    public SkuDetailsObserver(SubActivity subActivity) {
        this.activity = subActivity;
    }

    @Override
    public final void onChanged(Map<String, SkuDetails> map) {
        SubActivity subActivity = this.activity;
        Intrinsics.checkNotNullParameter(subActivity, "this$0");
        // Each product is looked up separately, so a label whose key is missing keeps its previous
        // text. The map itself must be non-null.
        SkuDetails skuDetails = map.get("topvpnpro_yearly");
        if (skuDetails != null) {
            subActivity.getBinding().tvYearPrice.setText(subActivity.getString(R.string.per_year, skuDetails.getPrice()));
        }
        SkuDetails skuDetails2 = map.get("topvpnpro_month_notrail");
        if (skuDetails2 != null) {
            subActivity.getBinding().tvMonthPrice.setText(subActivity.getString(R.string.per_month, skuDetails2.getPrice()));
            // The trial text is formatted with the same price as the monthly label.
            subActivity.getBinding().tvTrial.setText(subActivity.getString(R.string._3_day_free_trial_then, skuDetails2.getPrice()));
            View imageView = subActivity.getBinding().ivSave;
            Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivSave");
            // ivSave is made visible here only once the monthly product has details, and it is
            // never hidden again.
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
