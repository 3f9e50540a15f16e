/*
 * Turns the result of a subscription purchase query into AdSwitch state. A non-empty list marks
 * the user as a subscriber and publishes the purchases; an empty one clears the flag.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import timber.log.Timber;

public final class PurchaseUpdateListener implements PurchasesResponseListener {
    public static final PurchaseUpdateListener INSTANCE = new PurchaseUpdateListener();

    @Override // PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "p0");
        Intrinsics.checkNotNullParameter(purchases, "p1");
        // The BillingResult is not inspected, so a failed query that returns an empty list also
        // sets isSubUser to false. In that case purchasesLiveData keeps its previous value.
        if (purchases.isEmpty()) {
            AdSwitch.isSubUser = false;
        } else {
            AdSwitch.isSubUser = true;
            // postValue hands the list to the main thread later, while isSubUser is already true
            // at this point.
            AdSwitch.purchasesLiveData.postValue(purchases);
            for (Purchase purchase : (List<Purchase>) purchases) {
                String message = Intrinsics.stringPlus("Purchase-", purchase);
                Object[] args = new Object[0];
                Timber.d(message, args);
            }
        }
        String statusMessage = Intrinsics.stringPlus("isSubUser=", Boolean.valueOf(AdSwitch.isSubUser));
        Object[] statusArgs = new Object[0];
        Timber.d(statusMessage, statusArgs);
    }
}
