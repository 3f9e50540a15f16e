/*
 * Exercises the subscription flow against the test BillingClient. @Before clears recorded test
 * purchases, resets the subscriber flag and connects AdSwitch's client, so each test starts as a
 * free user with prices loaded. Purchases are built from JSON with a fixed purchase time. Expiry
 * dates are compared as yyyy-MM-dd days computed from that time. Tests feed purchases or query
 * responses into AdSwitch and its listeners, then read the outcome off the subscription, account
 * and home screens.
 */
package com.telnono.freevpnpro

import android.view.View
import app.billing.AdSwitch
import app.billing.PurchaseUpdateListener
import app.billing.SkuDetailsListener
import app.ui.setting.listeners.AccountPurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telnono.freevpnpro.billing.SubActivity
import com.telnono.freevpnpro.ui.setting.AccountActivity
import com.telnono.freevpnpro.ui.vpn.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class BillingTest : AppTest() {
    /**
     * Fixed purchase time in epoch ms; the expiry checks add 30 or 365 days of 86 400 000 ms to
     * it.
     */
    private val bought = 1_700_000_000_000L

    /**
     * ids is spliced in before purchaseTime, so it must end with a comma, or be empty for a
     * purchase with no product id. The signature argument is empty.
     */
    private fun purchase(ids: String) =
        Purchase("""{"orderId":"o1",$ids"purchaseTime":$bought,"purchaseState":1,"purchaseToken":"t1","acknowledged":false}""", "")

    /**
     * Only whole days are compared, so the time within a day does not matter.
     */
    private fun day(ms: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(ms))

    @Before
    fun connect() {
        stopBackground()
        BillingClient.clearTestPurchases()
        AdSwitch.isSubUser = false
        runBlocking { AdSwitch.initBillingClient() }
        idle()
    }

    @After
    fun noPurchases() = BillingClient.clearTestPurchases()

    @Test
    fun subscriptionShowsThePricesAndEachButtonLaunchesItsProductUnpaid() {
        val sub = start(SubActivity::class.java)
        with(sub.binding) {
            assertEquals(app.getString(R.string.per_year, "$29.99"), tvYearPrice.text.toString())
            assertEquals(app.getString(R.string.per_month, "$4.99"), tvMonthPrice.text.toString())
            assertEquals(app.getString(R.string._3_day_free_trial_then, "$4.99"), tvTrial.text.toString())
            assertEquals(View.VISIBLE, ivSave.visibility)
            monthly.performClick()
            yearly.performClick()
            trial.performClick()
        }
        idle()
        // The test client logs each launchBillingFlow call under the BillingClient tag. The clicks
        // are read back in click order, and each ends USER_CANCELED, so nothing is bought.
        val launched = ShadowLog.getLogsForTag("BillingClient").map { it.msg }.filter { it.startsWith("launchBillingFlow") }
        assertEquals(listOf("topvpnpro_month_notrail", "topvpnpro_yearly", "topvpnpro_month_3daytrail").map { "launchBillingFlow: $it -> USER_CANCELED" }, launched)
        // A cancelled flow leaves the flag false, the screen open and the account status free.
        assertFalse(AdSwitch.isSubUser)
        assertFalse(sub.isFinishing)
        assertEquals(app.getString(R.string.free), start(AccountActivity::class.java).binding.tvStatus.text.toString())
    }

    @Test
    fun aPurchaseIsAcknowledgedClosesTheSubscriptionAndMakesThePro() {
        val sub = start(SubActivity::class.java)
        val yearly = purchase(""""productIds":["topvpnpro_yearly"],""")
        BillingClient.addTestPurchase(yearly)
        // Response code 0 is BillingResponseCode.OK; the purchase is also registered with the test
        // client beforehand.
        AdSwitch.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), listOf(yearly))
        idle()
        // One OK update acknowledges the purchase, sets the subscriber flag and finishes the open
        // subscription screen.
        assertTrue(yearly.isAcknowledged)
        assertTrue(AdSwitch.isSubUser)
        assertTrue(sub.isFinishing)
        val account = start(AccountActivity::class.java)
        assertEquals(app.getString(R.string.pro), account.binding.tvStatus.text.toString())
        assertEquals(View.VISIBLE, account.binding.tvUntilTime.visibility)
        // Yearly expiry is the purchase time plus 365 days.
        assertEquals(day(bought + 365L * 86_400_000), account.binding.expireDateText.text.toString())
        // For a pro user, the home screen's subscription icon is INVISIBLE.
        assertEquals(View.INVISIBLE, start(MainActivity::class.java).binding.ivSub.visibility)
    }

    @Test
    fun expiryIsThirtyDaysForMonthlyPlansAndTheEpochWithoutAnId() {
        val account = start(AccountActivity::class.java)
        val listener = AccountPurchaseListener(account)
        // Pushes a single purchase through the listener and returns the expiry text it leaves on
        // the account screen.
        fun expiry(ids: String): String {
            listener.onChanged(listOf(purchase(ids)))
            return account.binding.expireDateText.text.toString()
        }
        assertEquals(day(bought + 30L * 86_400_000), expiry(""""productIds":["topvpnpro_month_notrail"],"""))
        // The single productId field is read as well; both monthly ids give 30 days.
        assertEquals(day(bought + 30L * 86_400_000), expiry(""""productId":"topvpnpro_month_3daytrail","""))
        assertEquals(day(bought + 365L * 86_400_000), expiry(""""productIds":["topvpnpro_yearly"],"""))
        // With no id at all, the expiry falls back to day(0).
        assertEquals(day(0), expiry(""))
    }

    @Test
    fun anEmptyPurchaseListResetsTheFlagAndAFailedQueryKeepsThePrices() {
        AdSwitch.isSubUser = true
        // An OK query with no purchases clears a flag that was set.
        PurchaseUpdateListener.INSTANCE.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(0).build(), emptyList())
        assertFalse(AdSwitch.isSubUser)
        val prices = AdSwitch.skuDetailsLiveData.value!!
        // The three SKUs were loaded during @Before.
        assertEquals(3, prices.size)
        // Code 6 is BillingResponseCode.ERROR. A failed detail query with a null list must leave
        // the same list instance in the LiveData, checked by identity.
        SkuDetailsListener.INSTANCE.onSkuDetailsResponse(BillingResult.newBuilder().setResponseCode(6).build(), null)
        idle()
        assertSame(prices, AdSwitch.skuDetailsLiveData.value)
    }
}
