// Stand-in for the Play Billing library's com.android.billingclient.api.PurchasesResponseListener:
// the answer to queryPurchasesAsync; the list is never null.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
