/*
 * Shows the loading view while the observed value is true and sets it to GONE when the value is
 * false.
 */
package app.ui.location;

import androidx.lifecycle.Observer;
import android.view.View;

import com.telnono.freevpnpro.ui.location.LocationActivity;

public final class LoadingObserver implements Observer<Object> {
    public final LocationActivity activity;
    @Override
    public final void onChanged(Object o) {
        // Unboxing a null value here throws NullPointerException.
        Boolean loading = (Boolean) o;
        View loadingView = activity.getBinding().loadingView;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    public LoadingObserver(LocationActivity activity) {
        this.activity = activity;
    }
}
