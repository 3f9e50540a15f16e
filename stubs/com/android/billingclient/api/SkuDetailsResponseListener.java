// Stand-in for the Play Billing library's com.android.billingclient.api.SkuDetailsResponseListener:
// the answer to querySkuDetailsAsync; the list is null on failure.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
