/*
 * Stateless click handler, shared through one static instance, that calls ContactHelper.openUrl
 * with null and 1 on every tap.
 */
package app.ui.setting.listeners;

import android.view.View;

import app.base.device.ContactHelper;

public final class DefaultClickListener implements View.OnClickListener {
    public static final DefaultClickListener instance = new DefaultClickListener();

    @Override
    public final void onClick(View view) {
        ContactHelper.openUrl(null, 1);
    }
}
