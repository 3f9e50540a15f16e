package app.privacy;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;


/**
 * Fires only when the animated fraction is exactly 1.0F, which is the end of a pass.
 */
public final class SplashAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LottieAnimationView animationView;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (animator.getAnimatedFraction() == 1.0F) {
            // Drop the extra listeners, keep only the drawable's own progress listener
            // Clearing the listeners also drops this one, so the steps below run once.
            animationView.removeAllUpdateListeners();
            animationView.loop(true);
            animationView.setMinAndMaxProgress(0.51F, 1.0F);
            animationView.playAnimation();
        }
    }

    public SplashAnimatorUpdateListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }
}
