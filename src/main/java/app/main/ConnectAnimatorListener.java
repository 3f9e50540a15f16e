package app.main;

import android.animation.ValueAnimator;

import com.telnono.freevpnpro.ui.vpn.MainActivity;

/**
 * VpnStateObserver adds one of these for each CONNECTING state. It acts only when the fraction is
 * exactly 1.0F.
 */
public final class ConnectAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (animator.getAnimatedFraction() == 1.0F) {
            // Switch from the intro part to the looping frames 25..75
            h.b.a.m_2 drawable = activity.getBinding().connectView.k;
            // Clearing the list also removes this listener, so it runs once per intro pass.
            drawable.g.e.clear();
            h.b.a.e0.a valueAnimator = drawable.g;
            ValueAnimator.AnimatorUpdateListener progressListener = drawable.m;
            valueAnimator.e.add(progressListener);
            activity.getBinding().connectView.k.q(25, 75);
            activity.getBinding().connectView.f(true);
        }
    }

    public ConnectAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }
}
