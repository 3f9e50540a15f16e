/*
 * Click handler for one FAQ entry that drives expandLayout3 and arrow3 of the FAQ screen binding.
 * Each tap reads the layout's current expanded state, flips it, and turns the arrow to 180 degrees
 * when opening or back to 0 when closing.
 */
package app.ui.setting.listeners;

import android.view.View;
import android.view.ViewPropertyAnimator;

import app.databinding.ActivityFaqBinding;

public final class FaqToggle1Listener implements View.OnClickListener {
    public final ActivityFaqBinding binding;

    public FaqToggle1Listener(ActivityFaqBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        ActivityFaqBinding binding = this.binding;
        ViewPropertyAnimator animator;
        // Toggle the answer and turn its arrow to match
        if (binding.expandLayout3.isExpanded()) {
            binding.expandLayout3.collapse();
            animator = binding.arrow3.animate().rotation(0.0f);
        } else {
            binding.expandLayout3.setExpanded(true, true);
            animator = binding.arrow3.animate().rotation(180.0f);
        }
        // Both branches share this 100 ms duration; the rotation target is absolute, so repeated
        // taps stay at 0 or 180 degrees.
        animator.setDuration(100);
        animator.start();
    }
}
