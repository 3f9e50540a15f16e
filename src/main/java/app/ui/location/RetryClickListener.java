/*
 * Forwards a click to the activity's retry method without checking the loading state, unlike
 * RefreshClickListener.
 */
package app.ui.location;

import android.view.View;

import com.telnono.freevpnpro.ui.location.LocationActivity;

public final class RetryClickListener implements View.OnClickListener {
    public final LocationActivity activity;
    @Override
    public final void onClick(View view) {
        activity.retry();
    }

    public RetryClickListener(LocationActivity activity) {
        this.activity = activity;
    }
}
