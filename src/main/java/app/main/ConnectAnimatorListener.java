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
            // Clearing the listeners also removes this one, so it runs once per intro pass.
            activity.getBinding().connectView.removeAllUpdateListeners();
            activity.getBinding().connectView.setMinAndMaxFrame(25, 75);
            activity.getBinding().connectView.loop(true);
        }
    }

    public ConnectAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }
}
