package com.telnono.freevpnpro.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.expand.ExpansionAnimationListener;

/**
 * A frame whose height is its content's height times the expansion (0 = collapsed, 1 = expanded).
 * The FAQ answers sit in these. It starts collapsed; changes animate over 300 ms through
 * ExpansionAnimationListener.
 */
public class ExpandableLayout extends FrameLayout {
    private static final int DURATION = 300;

    private float expansion = 0f;
    /** The state asked for last; during an animation this is where it is heading. */
    private boolean expanded = false;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // INVISIBLE, not GONE: the frame is still measured and laid out, so its height really
        // drops to 0, while the hidden answer does not count as shown.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children keep their full size; only this frame's height follows the expansion, so
        // the content is revealed or clipped from the bottom.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public float getExpansion() {
        return expansion;
    }

    /** Sets the visible fraction of the content height; called by the animation on each frame. */
    public void setExpansion(float expansion) {
        if (this.expansion == expansion) {
            return;
        }
        this.expansion = expansion;
        setVisibility(expansion == 0f ? INVISIBLE : VISIBLE);
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        // Starts from the current value, so a toggle in the middle of an animation turns back
        // smoothly.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ExpansionAnimationListener(this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
