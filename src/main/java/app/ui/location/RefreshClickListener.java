/*
 * Starts a location refresh from a click, using the loading view's visibility as the busy flag so
 * that clicks during a load are ignored.
 */
package app.ui.location;

import android.view.View;

import com.telnono.freevpnpro.ui.location.LocationActivity;

public final class RefreshClickListener implements View.OnClickListener {
    public final LocationActivity activity;

    @Override
    public final void onClick(View view) {
        View loadingView = activity.getBinding().loadingView;
        // Any visibility other than VISIBLE, such as the GONE set by LoadingObserver, counts as
        // idle.
        boolean loading = loadingView.getVisibility() == View.VISIBLE;
        if (!loading) {
            activity.getViewModel().refreshLocation();
        }
    }

    public RefreshClickListener(LocationActivity activity) {
        this.activity = activity;
    }
}
