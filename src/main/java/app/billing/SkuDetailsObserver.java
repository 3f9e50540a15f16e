package app.billing;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.billing.SubActivity;

import g.p.q;

import j.j.b.g_2;

import java.util.Map;

public final class SkuDetailsObserver implements q {
    public final SubActivity activity;

    public SkuDetailsObserver(SubActivity subActivity) {
        this.activity = subActivity;
    }

    @Override
    public final void a(Object obj) {
        SubActivity subActivity = this.activity;
        Map map = (Map) obj;
        int noValue = SubActivity.NO_VALUE;
        g_2.e(subActivity, "this$0");
        SkuDetails skuDetails = (SkuDetails) map.get("topvpnpro_yearly");
        if (skuDetails != null) {
            subActivity.getBinding().tvYearPrice.setText(subActivity.getString(R.string.per_year, skuDetails.a()));
        }
        SkuDetails skuDetails2 = (SkuDetails) map.get("topvpnpro_month_notrail");
        if (skuDetails2 != null) {
            subActivity.getBinding().tvMonthPrice.setText(subActivity.getString(R.string.per_month, skuDetails2.a()));
            subActivity.getBinding().tvTrial.setText(subActivity.getString(R.string._3_day_free_trial_then, skuDetails2.a()));
            View imageView = subActivity.getBinding().ivSave;
            g_2.d(imageView, "binding.ivSave");
            imageView.setVisibility(0);
        }
    }
}
