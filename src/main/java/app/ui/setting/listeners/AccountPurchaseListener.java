/*
 * Observes a list of Play Billing purchases and shows the subscription expiry date on the account
 * screen. Each update takes the first purchase and its first product id, adds a fixed period for
 * known plans to the purchase time, and writes the result as a yyyy-MM-dd date into the binding's
 * expireDateText label.
 */
package app.ui.setting.listeners;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.telnono.freevpnpro.ui.setting.AccountActivity;

import app.base.BindingActivity;
import app.databinding.ActivityAccountBinding;

import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class AccountPurchaseListener implements Observer<List<Purchase>> {
    public final AccountActivity accountactivity;

    public AccountPurchaseListener(AccountActivity accountactivity) {
        this.accountactivity = accountactivity;
    }

    @Override
    public final void onChanged(List<Purchase> obj) {
        BindingActivity accountactivity = this.accountactivity;
        List<Purchase> list = (List) obj;
        // Only the first purchase counts; an empty list leaves the label exactly as it was.
        Purchase purchase = (Purchase) CollectionsKt.firstOrNull(list);
        if (purchase != null) {
            long duration;
            long expireTime;
            // Product ids come from the purchase JSON, as a list or as a single id
            List<String> skus = purchase.getSkus();
            String str = (String) CollectionsKt.firstOrNull(skus);
            if (str != null) {
                long optLong = 0;
                // Expiry is the purchase time plus the plan's period
                switch (str.hashCode()) {
                    case 110293621:
                        if (str.equals("topvpnpro_month_notrail")) {
                            optLong = purchase.getPurchaseTime();
                            // 30 days in milliseconds: 30 × 86,400,000 = 2,592,000,000; the trial
                            // plan below uses the same period.
                            duration = 2592000000L;
                            break;
                        }
                        duration = 0;
                        break;
                    case 723052205:
                        if (str.equals("topvpnpro_month_3daytrail")) {
                            optLong = purchase.getPurchaseTime();
                            duration = 2592000000L;
                            break;
                        }
                        duration = 0;
                        break;
                    case -1400188645:
                        if (str.equals("topvpnpro_yearly")) {
                            optLong = purchase.getPurchaseTime();
                            // 365 days in milliseconds: 365 × 86,400,000.
                            duration = 31536000000L;
                            break;
                        }
                        duration = 0;
                        break;
                    default:
                        duration = 0;
                        break;
                }
                // An unknown id gives 0 + 0, the same zero expiry as a purchase with no product
                // id, so the label shows the epoch date.
                expireTime = optLong + duration;
            } else {
                expireTime = 0;
            }
            TextView textView = ((ActivityAccountBinding) accountactivity.getBinding()).expireDateText;
            // The date is formatted in the device's default locale and time zone.
            String text = new SimpleDateFormat("yyyy-MM-dd").format(new Date(expireTime));
            textView.setText(text);
        }
    }
}
