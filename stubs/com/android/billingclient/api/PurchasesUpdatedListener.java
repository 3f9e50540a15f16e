// Stand-in for the Play Billing library's com.android.billingclient.api.PurchasesUpdatedListener:
// purchase updates; purchases is null when none are reported.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
