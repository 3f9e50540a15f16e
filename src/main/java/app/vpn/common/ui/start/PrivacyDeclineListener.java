package app.vpn.common.ui.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Declining the privacy notice leaves the app: the clicked screen's task is closed. Stateless, so
 * one shared instance serves every caller.
 */
public final class PrivacyDeclineListener implements View.OnClickListener {
    public static final PrivacyDeclineListener INSTANCE = new PrivacyDeclineListener();

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
