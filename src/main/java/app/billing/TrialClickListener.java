/*
 * Starts a purchase for the "topvpnpro_month_3daytrail" product on click. It takes the product
 * details from the map cached in AdSwitch.skuDetailsLiveData.
 */
package app.billing;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.telnono.freevpnpro.billing.SubActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class TrialClickListener implements View.OnClickListener {
    public final SubActivity activity;

    public TrialClickListener(SubActivity subActivity) {
        this.activity = subActivity;
    }

    @Override
    public final void onClick(View view) {
        SubActivity subActivity = this.activity;
        Intrinsics.checkNotNullParameter(subActivity, "this$0");
        AdSwitch adSwitch = AdSwitch.INSTANCE;
        Map<String, SkuDetails> skuDetailsMap = AdSwitch.skuDetailsLiveData.getValue();
        if (skuDetailsMap != null) {
            // If the details have not been loaded yet, or this key is absent from the query
            // result, the click is ignored without any message.
            SkuDetails skuDetails = skuDetailsMap.get("topvpnpro_month_3daytrail");
            if (skuDetails != null) {
                adSwitch.launchBillingFlow(subActivity, skuDetails);
            }
        }
    }
}
