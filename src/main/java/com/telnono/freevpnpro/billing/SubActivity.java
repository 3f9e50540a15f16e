/*
 * Screen with monthly, yearly and trial buttons that reacts to product-detail updates and closes
 * once a purchase event arrives. initViews enables the toolbar's up arrow and observes the shared
 * sku-details LiveData with this activity as lifecycle owner. It also attaches click handlers that
 * each receive the activity. Registration on the default EventBus in initViews is paired with
 * unregistering in onDestroy.
 */
package com.telnono.freevpnpro.billing;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.base.BindingActivity;
import app.billing.AdSwitch;
import app.billing.MonthlyClickListener;
import app.vpn.common.billing.PayEvent;
import app.billing.SkuDetailsObserver;
import app.billing.TrialClickListener;
import app.billing.YearlyClickListener;
import app.vpn.common.databinding.SubActivityBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SubActivity extends BindingActivity<SubActivityBinding> {
    @Override
    public void initViews() {
        setSupportActionBar(getBinding().toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        AdSwitch.skuDetailsLiveData.observe(this, new SkuDetailsObserver(this));
        getBinding().monthly.setOnClickListener(new MonthlyClickListener(this));
        getBinding().yearly.setOnClickListener(new YearlyClickListener(this));
        getBinding().trial.setOnClickListener(new TrialClickListener(this));
        // Listen for purchase events until the screen is destroyed
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled here, and it closes the screen; other items go to
        // the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Subscribe
    public final void onPayEvent(PayEvent payEvent) {
        finish();
    }
}
