package app.ui.setting.listeners;

import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.telnono.freevpnpro.ui.setting.AccountActivity;

import app.base.BindingActivity;
import app.databinding.ActivityAccountBinding;

import g.p.q;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Observes a list of purchases and shows the expiry date of the first one on the account screen.
 */
public final class AccountPurchaseListener implements q {
    public final AccountActivity accountactivity;

    public AccountPurchaseListener(AccountActivity accountactivity) {
        this.accountactivity = accountactivity;
    }

    @Override
    public final void a(Object obj) {
        BindingActivity accountactivity = this.accountactivity;
        List<Purchase> list = (List) obj;
        Purchase purchase = (Purchase) j.f.d.h(list);
        // With no purchase, the expiry text is left as it was.
        if (purchase != null) {
            long duration;
            long expireTime;
            List<String> skus = new ArrayList<>();
            // Product ids come from the purchase JSON, as a list or as a single id
            if (purchase.c.has("productIds")) {
                JSONArray optJSONArray = purchase.c.optJSONArray("productIds");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        skus.add(optJSONArray.optString(i));
                    }
                }
            } else if (purchase.c.has("productId")) {
                skus.add(purchase.c.optString("productId"));
            }
            // With no product id, expireTime stays 0, so the epoch date is shown.
            String str = (String) j.f.d.g(skus);
            if (str != null) {
                long optLong = 0;
                // Expiry is the purchase time plus the plan's period
                switch (str.hashCode()) {
                    case 110293621:
                        if (str.equals("topvpnpro_month_notrail")) {
                            optLong = purchase.c.optLong("purchaseTime");
                            // 2592000000 ms is 30 days (30 × 86400000). Both monthly plans use it,
                            // with or without a trial.
                            duration = 2592000000L;
                            break;
                        }
                        duration = 0;
                        break;
                    case 723052205:
                        if (str.equals("topvpnpro_month_3daytrail")) {
                            optLong = purchase.c.optLong("purchaseTime");
                            duration = 2592000000L;
                            break;
                        }
                        duration = 0;
                        break;
                    case -1400188645:
                        if (str.equals("topvpnpro_yearly")) {
                            optLong = purchase.c.optLong("purchaseTime");
                            // 31536000000 ms is 365 days, so leap years are not counted.
                            duration = 31536000000L;
                            break;
                        }
                        duration = 0;
                        break;
                    default:
                        duration = 0;
                        break;
                }
                expireTime = optLong + duration;
            } else {
                expireTime = 0;
            }
            TextView textView = ((ActivityAccountBinding) accountactivity.getBinding()).expireDateText;
            // The format uses the device's default time zone and locale.
            String text = new SimpleDateFormat("yyyy-MM-dd").format(new Date(expireTime));
            textView.setText(text);
        }
    }
}
