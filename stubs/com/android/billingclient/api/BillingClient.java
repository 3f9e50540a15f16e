// Stand-in for the Play Billing library's com.android.billingclient.api.BillingClient (the Google
// Play billing service). It answers unpaid: SKU details come from its own product table, no
// purchase exists unless a test adds one with addTestPurchase, and launchBillingFlow buys nothing
// (USER_CANCELED). Every callback is posted on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    private static final String TAG = "BillingClient";

    /** The product table: product id -> JSON of its details. */
    private static final Map<String, String> PRODUCTS = new LinkedHashMap<>();

    /** Purchases added by tests (subscriptions); empty unless a test adds one. */
    private static final List<Purchase> TEST_PURCHASES = new ArrayList<>();

    static {
        addProduct("topvpnpro_yearly", "$29.99", "");
        addProduct("topvpnpro_month_notrail", "$4.99", "");
        addProduct("topvpnpro_month_3daytrail", "$4.99", "P3D");
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: makes a subscription purchase exist for queryPurchasesAsync. */
    public static void addTestPurchase(Purchase purchase) {
        synchronized (TEST_PURCHASES) {
            TEST_PURCHASES.add(purchase);
        }
    }

    /** For tests only: removes every purchase added with addTestPurchase. */
    public static void clearTestPurchases() {
        synchronized (TEST_PURCHASES) {
            TEST_PURCHASES.clear();
        }
    }

    /**
     * Binds to no service: it sets ready and posts OK on every call, and nothing here ever clears
     * ready or calls onBillingServiceDisconnected, as the library does when its connection drops.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        BillingResult result = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onBillingSetupFinished(result));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        if (TextUtils.isEmpty(params.getSkuType())) {
            BillingResult result = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type is empty.");
            post(() -> listener.onSkuDetailsResponse(result, null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        // Ids not in the fixed three-product table are skipped, so a query for any other product
        // id gets OK with fewer or no details.
        for (String sku : params.getSkusList()) {
            String json = PRODUCTS.get(sku);
            if (json == null) {
                continue;
            }
            try {
                SkuDetails skuDetails = new SkuDetails(json);
                if (skuDetails.getType().equals(params.getSkuType())) {
                    details.add(skuDetails);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        BillingResult result = result(BillingResponseCode.OK, "");
        post(() -> listener.onSkuDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!ready) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        if (TextUtils.isEmpty(skuType)) {
            BillingResult result = result(BillingResponseCode.DEVELOPER_ERROR, "SKU type is empty.");
            post(() -> listener.onQueryPurchasesResponse(result, new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        // Only SUBS queries see test purchases; any other non-empty type gets OK with an empty
        // list.
        if (SkuType.SUBS.equals(skuType)) {
            synchronized (TEST_PURCHASES) {
                purchases.addAll(TEST_PURCHASES);
            }
        }
        BillingResult result = result(BillingResponseCode.OK, "");
        post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    /**
     * There is no store here to pay in: the flow ends at once as cancelled by the user, and the
     * purchases-updated listener gets USER_CANCELED with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        SkuDetails skuDetails = params.getSkuDetails();
        if (skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No SKU details given.");
        }
        Log.i(TAG, "launchBillingFlow: " + skuDetails.getSku() + " -> USER_CANCELED");
        BillingResult result = result(BillingResponseCode.USER_CANCELED, "No purchase was made.");
        if (purchasesUpdatedListener != null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        // Acknowledges only purchases added by a test, matched by token; the stored object itself
        // is marked, so a later queryPurchasesAsync returns it acknowledged.
        Purchase found = null;
        synchronized (TEST_PURCHASES) {
            for (Purchase purchase : TEST_PURCHASES) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    found = purchase;
                }
            }
        }
        BillingResult result;
        if (found == null) {
            result = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token.");
        } else {
            found.setAcknowledged();
            result = result(BillingResponseCode.OK, "");
        }
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected; call startConnection.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void addProduct(String sku, String price, String freeTrialPeriod) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", SkuType.SUBS);
            json.put("price", price);
            json.put("freeTrialPeriod", freeTrialPeriod);
            PRODUCTS.put(sku, json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets no flag, unlike the library, whose build throws unless pending purchases were
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with a null listener, where the library's build throws.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }
}
