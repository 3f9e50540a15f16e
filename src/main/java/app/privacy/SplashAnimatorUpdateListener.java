package app.privacy;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

import h.b.a.m_2;

/**
 * Fires only when the animated fraction is exactly 1.0F, which is the end of a pass.
 */
public final class SplashAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LottieAnimationView animationView;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (animator.getAnimatedFraction() == 1.0F) {
            // Drop the extra listeners, keep only the drawable's own progress listener
            m_2 drawable = animationView.k;
            // Clearing this list also drops this listener, so the steps below run once.
            drawable.g.e.clear();
            h.b.a.e0.a valueAnimator = drawable.g;
            ValueAnimator.AnimatorUpdateListener progressListener = drawable.m;
            valueAnimator.e.add(progressListener);
            animationView.f(true);
            animationView.k.s(0.51F, 1.0F);
            animationView.h();
        }
    }

    public SplashAnimatorUpdateListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }
}
