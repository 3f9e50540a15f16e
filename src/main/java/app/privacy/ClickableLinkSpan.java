package app.privacy;

import android.text.style.ClickableSpan;
import android.view.View;

import app.base.device.ContactHelper;

public final class ClickableLinkSpan extends ClickableSpan {
    /**
     * Every click calls ContactHelper.openUrl with null and 1.
     */
    @Override
    public void onClick(View widget) {
        ContactHelper.openUrl(null, 1);
    }
}
