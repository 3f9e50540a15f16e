package app.server.ui;

import androidx.lifecycle.Observer;
import android.view.View;

import com.telnono.freevpnpro.ui.server.ServerActivity;

public final class LoadingObserver implements Observer<Object> {
    public final ServerActivity activity;

    public LoadingObserver(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The observed value is ignored, and visibility follows isLoading, which must hold a
        // non-null Boolean here.
        View loadingView = this.activity.getBinding().loadingView;
        Boolean refreshing = this.activity.getViewModel().isLoading.getValue();
        // INVISIBLE keeps the view's layout space while no refresh runs.
        loadingView.setVisibility(!refreshing ? View.INVISIBLE : View.VISIBLE);
    }
}
