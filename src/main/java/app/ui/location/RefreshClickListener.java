package app.ui.location;

import android.view.View;

import com.telnono.freevpnpro.ui.location.LocationActivity;

import app.databinding.ActivityLocationBinding;

public final class RefreshClickListener implements View.OnClickListener {
    public final LocationActivity activity;

    @Override
    public final void onClick(View view) {
        LocationActivity locationActivity = this.activity;

        View loadingView = ((ActivityLocationBinding) locationActivity.getBinding()).loadingView;
        boolean loading = loadingView.getVisibility() == View.VISIBLE;
        if (loading == false) {
            locationActivity.getViewModel().refreshLocation();
        }
    }

    public RefreshClickListener(LocationActivity activity) {
        this.activity = activity;
    }
}
