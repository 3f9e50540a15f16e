// Stand-in for the Play Billing library's com.android.billingclient.api.BillingClientStateListener:
// the outcome of startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
