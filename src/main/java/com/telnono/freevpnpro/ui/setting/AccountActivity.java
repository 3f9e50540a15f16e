/*
 * Account screen that shows pro or free status from AdSwitch.isSubUser. It observes the shared
 * purchases LiveData through an AccountPurchaseListener bound to this activity. The toolbar's up
 * arrow finishes the activity.
 */
package com.telnono.freevpnpro.ui.setting;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.telnono.freevpnpro.R;

import app.base.BindingActivity;
import app.billing.AdSwitch;
import app.databinding.ActivityAccountBinding;
import app.ui.setting.listeners.AccountPurchaseListener;

public final class AccountActivity extends BindingActivity<ActivityAccountBinding> {
    @Override
    public void initViews() {
        setSupportActionBar(getBinding().toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The status text and the expiry visibility both read isSubUser once, when initViews runs.
        getBinding().tvStatus.setText(getString(AdSwitch.isSubUser ? R.string.pro : R.string.free));
        View untilTime = getBinding().tvUntilTime;
        // The expiry date is only shown for pro accounts
        untilTime.setVisibility(AdSwitch.isSubUser ? 0 : 8);
        // Observed with this activity as lifecycle owner, so LiveData stops calling the listener
        // once the activity is destroyed.
        AdSwitch.purchasesLiveData.observe(this, new AccountPurchaseListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
