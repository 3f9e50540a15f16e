package app.billing;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzq;

import h.c.a.a.k_2;
import h.c.a.a.p_2;
import h.c.a.a.y;

import j.j.b.g_2;

public final class PurchaseAcknowledger implements h.c.a.a.b {
    public static final PurchaseAcknowledger INSTANCE = new PurchaseAcknowledger();

    @Override // h.c.a.a.b
    public final void a(h.c.a.a.g_2 billingResult) {
        g_2.e(billingResult, "billingResult");
        String message = "acknowledgePurchase: " + billingResult.a + " ";
        Object[] args = new Object[0];
        p.a.a.d.a(message, args);

        AdSwitch adSwitch = AdSwitch.INSTANCE;
        h.c.a.a.c client = AdSwitch.billingClient;
        if (client == null) {
            g_2.l("billingClient");
            throw null;
        }
        // Query the current subscription purchases and hand them to the update listener
        PurchaseUpdateListener purchaseUpdateListener = PurchaseUpdateListener.INSTANCE;
        if (!((h.c.a.a.d) client).a()) {
            purchaseUpdateListener.a(p_2.l, zzq.h_3);
        } else if (TextUtils.isEmpty("subs")) {
            h.h.b.d.e.e.a.f("BillingClient", "Please provide a valid SKU type.");
            purchaseUpdateListener.a(p_2.f, zzq.h_3);
        } else if (((h.c.a.a.d) client).e(new k_2((h.c.a.a.d) client, "subs", purchaseUpdateListener), 30000L, new y(purchaseUpdateListener), ((h.c.a.a.d) client).b()) == null) {
            purchaseUpdateListener.a(((h.c.a.a.d) client).d(), zzq.h_3);
        }
        n.a.a.c.b().f(new PurchaseAcknowledgedEvent());
    }
}
