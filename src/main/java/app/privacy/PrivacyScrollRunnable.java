/*
 * Scrolls the privacy screen's scrollView to its bottom when run. fullScroll with FOCUS_DOWN also
 * moves focus to the last focusable child.
 */
package app.privacy;

import android.view.View;

import com.telnono.freevpnpro.ui.start.PrivacyActivity;

public final class PrivacyScrollRunnable implements Runnable {
    public final PrivacyActivity activity;

    @Override
    public final void run() {
        activity.getBinding().scrollView.fullScroll(View.FOCUS_DOWN);
    }

    public PrivacyScrollRunnable(PrivacyActivity activity) {
        this.activity = activity;
    }
}
