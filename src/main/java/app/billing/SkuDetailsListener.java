package app.billing;

import com.android.billingclient.api.SkuDetails;

import h.c.a.a.j_2;

import j.j.b.g_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SkuDetailsListener implements j_2 {
    public static final SkuDetailsListener INSTANCE = new SkuDetailsListener();

    @Override // h.c.a.a.j_2
    public final void a(h.c.a.a.g_2 billingResult, List skuDetailsList) {
        g_2.e(billingResult, "p0");
        if (billingResult.a == 0) {
            Map<String, SkuDetails> hashMap = new LinkedHashMap<>();
            if (skuDetailsList != null) {
                for (SkuDetails it : (List<SkuDetails>) skuDetailsList) {
                    String sku = it.b();
                    g_2.d(sku, "it.sku");
                    g_2.d(it, "it");
                    hashMap.put(sku, it);
                }
            }
            AdSwitch.skuDetailsLiveData.j(hashMap);
        }
    }
}
