/*
 * About screen: a toolbar whose up arrow finishes the activity, plus a version line.
 */
package com.telnono.freevpnpro.ui.setting;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.telnono.freevpnpro.R;

import app.base.BindingActivity;
import app.vpn.common.databinding.AboutBinding;

public final class AboutActivity extends BindingActivity<AboutBinding> {
    @Override
    public void initViews() {
        setSupportActionBar(getBinding().toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The version text is a literal passed into the version_name format string, so it changes
        // only when this literal is edited.
        getBinding().versionText.setText(getString(R.string.version_name, "1.0.6"));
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
