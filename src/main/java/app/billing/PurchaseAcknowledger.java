/*
 * Handles the result of acknowledging a purchase. It logs the response code and re-queries
 * subscription purchases through the shared billing client, so PurchaseUpdateListener can refresh
 * the subscriber state. It then announces a PurchaseAcknowledgedEvent on the default EventBus.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class PurchaseAcknowledger implements AcknowledgePurchaseResponseListener {
    public static final PurchaseAcknowledger INSTANCE = new PurchaseAcknowledger();

    @Override // AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        String message = "acknowledgePurchase: " + billingResult.getResponseCode() + " ";
        Object[] args = new Object[0];
        Timber.d(message, args);

        // The follow-up steps run whatever the response code is; only the log records it.
        AdSwitch adSwitch = AdSwitch.INSTANCE;
        BillingClient client = AdSwitch.billingClient;
        // AdSwitch.billingClient must be set before any acknowledgement completes. Otherwise this
        // throws an uninitialized-property exception and no event is posted.
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
            throw null;
        }
        // Query the current subscription purchases and hand them to the update listener
        PurchaseUpdateListener purchaseUpdateListener = PurchaseUpdateListener.INSTANCE;
        client.queryPurchasesAsync("subs", purchaseUpdateListener);
        EventBus.getDefault().post(new PurchaseAcknowledgedEvent());
    }
}
