package app.server.ui;

import android.view.View;

import com.telnono.freevpnpro.ui.server.ServerActivity;

import g.p.q;

import app.databinding.ServerBinding;

public final class LoadingObserver implements q {
    public final ServerActivity activity;

    public LoadingObserver(ServerActivity serverActivity) {
        this.activity = serverActivity;
    }

    @Override
    public final void a(Object obj) {
        // The observed value is ignored, and visibility follows refreshStatus, which must hold a
        // non-null Boolean here.
        View loadingView = ((ServerBinding) this.activity.getBinding()).loadingView;
        Object refreshing = this.activity.getViewModel().refreshStatus.d();
        // INVISIBLE keeps the view's layout space while no refresh runs.
        loadingView.setVisibility(!((Boolean) refreshing).booleanValue() ? View.INVISIBLE : View.VISIBLE);
    }
}
