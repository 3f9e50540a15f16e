/*
 * Drives an ExpandableLayout from a ValueAnimator by passing each frame's animated value to
 * setExpansion.
 */
package app.ui.expand;

import android.animation.ValueAnimator;

import com.telnono.freevpnpro.base.view.ExpandableLayout;

public class ExpansionAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final ExpandableLayout layout;

    public ExpansionAnimationListener(ExpandableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as ValueAnimator.ofFloat; any other value type
        // throws ClassCastException.
        layout.setExpansion((Float) animation.getAnimatedValue());
    }
}
