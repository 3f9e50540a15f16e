/*
 * Closes the server screen when the start button is clicked, first showing the ad for placement
 * "start" if the extra-ad switch in GlobalConfigManager is on.
 */
package app.server.ui;

import android.view.View;

import ad.placement.AdManager;
import com.telnono.freevpnpro.manager.GlobalConfigManager;
import com.telnono.freevpnpro.ui.server.ServerActivity;

public final class StartClickListener implements View.OnClickListener {
    public final ServerActivity activity;

    public StartClickListener(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override
    public final void onClick(View view) {
        if (GlobalConfigManager.INSTANCE.getExtraAdSwitch()) {
            AdManager.INSTANCE.showAd("start");
        }
        // finish runs whether or not an ad was shown.
        this.activity.finish();
    }
}
