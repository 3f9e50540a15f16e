/*
 * Caches product details from a details query as a map from product id to SkuDetails in
 * AdSwitch.skuDetailsLiveData. The click listeners and SkuDetailsObserver read from that map.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SkuDetailsListener implements SkuDetailsResponseListener {
    public static final SkuDetailsListener INSTANCE = new SkuDetailsListener();

    @Override // SkuDetailsResponseListener
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Intrinsics.checkNotNullParameter(billingResult, "p0");
        // Zero is the OK response code; any other result posts nothing and leaves the previous map
        // in place.
        if (billingResult.getResponseCode() == 0) {
            Map<String, SkuDetails> hashMap = new LinkedHashMap<>();
            // A null list still posts an empty map. LinkedHashMap keeps the query order, and a
            // repeated id keeps the last entry.
            if (skuDetailsList != null) {
                for (SkuDetails it : (List<SkuDetails>) skuDetailsList) {
                    String sku = it.getSku();
                    Intrinsics.checkNotNullExpressionValue(sku, "it.sku");
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    hashMap.put(sku, it);
                }
            }
            AdSwitch.skuDetailsLiveData.postValue(hashMap);
        }
    }
}
