/*
 * FAQ screen whose five toggle views each get their own click listener holding the whole binding,
 * so a listener can reach any view in the layout. The up arrow finishes the activity.
 */
package com.telnono.freevpnpro.ui.setting;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.base.BindingActivity;
import app.databinding.ActivityFaqBinding;
import app.ui.setting.listeners.FaqToggle1Listener;
import app.ui.setting.listeners.FaqToggle2Listener;
import app.ui.setting.listeners.FaqToggle3Listener;
import app.ui.setting.listeners.FaqToggle4Listener;
import app.ui.setting.listeners.FaqToggle5Listener;

public final class FaqActivity extends BindingActivity<ActivityFaqBinding> {
    @Override
    public void initViews() {
        setSupportActionBar(getBinding().toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Listeners are attached in the order 3, 4, 1, 2, 5. The order has no effect, since each
        // is an independent listener on a different view.
        getBinding().toggle3.setOnClickListener(new FaqToggle3Listener(getBinding()));
        getBinding().toggle4.setOnClickListener(new FaqToggle4Listener(getBinding()));
        getBinding().toggle1.setOnClickListener(new FaqToggle1Listener(getBinding()));
        getBinding().toggle2.setOnClickListener(new FaqToggle2Listener(getBinding()));
        getBinding().toggle5.setOnClickListener(new FaqToggle5Listener(getBinding()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than the up arrow fall through to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
