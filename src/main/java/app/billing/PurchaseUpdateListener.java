package app.billing;

import com.android.billingclient.api.Purchase;

import j.j.b.g_2;

import java.util.List;

public final class PurchaseUpdateListener implements h.c.a.a.h_2 {
    public static final PurchaseUpdateListener INSTANCE = new PurchaseUpdateListener();

    @Override // h.c.a.a.h_2
    public final void a(h.c.a.a.g_2 billingResult, List purchases) {
        g_2.e(billingResult, "p0");
        g_2.e(purchases, "p1");
        if (purchases.isEmpty()) {
            AdSwitch.isSubUser = false;
        } else {
            AdSwitch.isSubUser = true;
            AdSwitch.purchasesLiveData.j(purchases);
            for (Purchase purchase : (List<Purchase>) purchases) {
                String message = g_2.j("Purchase-", purchase);
                Object[] args = new Object[0];
                p.a.a.d.a(message, args);
            }
        }
        String statusMessage = g_2.j("isSubUser=", Boolean.valueOf(AdSwitch.isSubUser));
        Object[] statusArgs = new Object[0];
        p.a.a.d.a(statusMessage, statusArgs);
    }
}
