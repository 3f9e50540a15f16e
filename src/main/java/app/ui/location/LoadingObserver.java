package app.ui.location;

import android.view.View;

import com.telnono.freevpnpro.ui.location.LocationActivity;

import app.databinding.ActivityLocationBinding;

import g.p.q;

public final class LoadingObserver implements q {
    public final LocationActivity activity;
    @Override
    public final void a(Object o) {
        final LocationActivity locationActivity = this.activity;
        Boolean loading = (Boolean) o;
        int initialValue = LocationActivity.INITIAL_VALUE;
        View loadingView = ((ActivityLocationBinding) locationActivity.getBinding()).loadingView;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    public LoadingObserver(LocationActivity activity) {
        this.activity = activity;
    }
}
