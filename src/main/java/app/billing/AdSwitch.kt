package app.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.vpn.common.billing.PayEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.GlobalContext
import timber.log.Timber

/**
 * The billing manager (not an ads class despite the name): owns the billing client for the "subs"
 * products, keeps the subscription flag, the SKU details and the purchases, and acknowledges new
 * purchases.
 */
object AdSwitch : PurchasesUpdatedListener {
    private val SKUS = listOf("topvpnpro_yearly", "topvpnpro_month_notrail", "topvpnpro_month_3daytrail")

    lateinit var billingClient: BillingClient

    /** The one subscription flag, set from the purchases query (PurchaseUpdateListener). */
    @JvmField
    var isSubUser = false

    /** SKU details by product id, posted by SkuDetailsListener. */
    @JvmField
    val skuDetailsLiveData = MutableLiveData<Map<String, SkuDetails>>()

    /** The current subscription purchases, posted by PurchaseUpdateListener. */
    @JvmField
    val purchasesLiveData = MutableLiveData<List<Purchase>>()

    /** Builds the client and connects; the queries run when the connection is set up. */
    suspend fun initBillingClient() {
        val context = GlobalContext.get().get<Context>()
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Timber.d("onBillingSetupFinished: ${billingResult.responseCode}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val params = SkuDetailsParams.newBuilder()
                        .setSkusList(SKUS)
                        .setType(BillingClient.SkuType.SUBS)
                        .build()
                    billingClient.querySkuDetailsAsync(params, SkuDetailsListener.INSTANCE)
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, PurchaseUpdateListener.INSTANCE)
                }
            }

            override fun onBillingServiceDisconnected() {
                Timber.d("onBillingServiceDisconnected")
            }
        })
    }

    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        val result = billingClient.launchBillingFlow(activity, params)
        Timber.d("launchBillingFlow: ${skuDetails.sku} ${result.responseCode}")
    }

    /**
     * A purchased but unacknowledged purchase is acknowledged (PurchaseAcknowledger then queries the
     * purchases again and posts PurchaseAcknowledgedEvent, a PayEvent); an acknowledged one posts
     * PayEvent directly. Pending purchases wait for their next update.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Timber.d("onPurchasesUpdated: ${billingResult.responseCode}")
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            return
        }
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                continue
            }
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(params, PurchaseAcknowledger.INSTANCE)
            } else {
                EventBus.getDefault().post(PayEvent())
            }
        }
    }
}
