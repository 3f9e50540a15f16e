/*
 * Settings menu that wires each button to a click listener. Six of the listeners are built with
 * this activity, while the default button uses one shared static instance. The toolbar's up arrow
 * finishes the activity.
 */
package com.telnono.freevpnpro.ui.setting;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.base.BindingActivity;
import app.vpn.common.databinding.SettingBinding;
import app.ui.setting.listeners.DefaultClickListener;
import app.ui.setting.listeners.FeedbackListener;
import app.ui.setting.listeners.OpenAboutListener;
import app.ui.setting.listeners.OpenAccountListener;
import app.ui.setting.listeners.OpenFaqListener;
import app.ui.setting.listeners.OpenLocationListener;
import app.ui.setting.listeners.ShareAppListener;

public final class SettingActivity extends BindingActivity<SettingBinding> {
    @Override
    public void initViews() {
        setSupportActionBar(getBinding().toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        getBinding().faqButton.setOnClickListener(new OpenFaqListener(this));
        getBinding().accountButton.setOnClickListener(new OpenAccountListener(this));
        getBinding().locationButton.setOnClickListener(new OpenLocationListener(this));
        getBinding().feedbackButton.setOnClickListener(new FeedbackListener(this));
        getBinding().shareButton.setOnClickListener(new ShareAppListener(this));
        // DefaultClickListener.instance is a shared static field, so this button's listener holds
        // no reference to the activity.
        getBinding().defaultButton.setOnClickListener(DefaultClickListener.instance);
        getBinding().aboutButton.setOnClickListener(new OpenAboutListener(this));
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
