/*
 * Privacy-consent screen: it loads the privacy text, styles a range near its end, scrolls through
 * a posted runnable, and wires the agree and decline buttons. Pressing back finishes the activity
 * and then ends the process.
 */
package com.telnono.freevpnpro.ui.start;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.telnono.freevpnpro.R;

import app.base.BindingActivity;
import app.vpn.common.databinding.PrivacyBinding;
import app.privacy.ClickableLinkSpan;
import app.privacy.PrivacyAgreeListener;
import app.vpn.common.ui.start.PrivacyDeclineListener;
import app.privacy.PrivacyScrollRunnable;

public final class PrivacyActivity extends BindingActivity<PrivacyBinding> {
    @Override
    public void initViews() {
        String content = getString(R.string.privacy_content7);
        SpannableString spannableString = new SpannableString(content);
        // Style the link text near the end of the content as an underlined, clickable, colored link
        spannableString.setSpan(new UnderlineSpan(), content.length() - 15, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableLinkSpan(), content.length() - 15, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4ABFFD")), content.length() - 15, content.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, clickable spans in the TextView do not receive taps.
        getBinding().privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().privacyText.setText(spannableString);
        // post queues the runnable on the UI thread, so it runs after initViews returns rather
        // than during it.
        getBinding().scrollView.post(new PrivacyScrollRunnable(this));
        getBinding().agreeButton.setOnClickListener(new PrivacyAgreeListener(this));
        getBinding().declineButton.setOnClickListener(PrivacyDeclineListener.INSTANCE);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity before System.exit stops the process.
        super.onBackPressed();
        // Leaving the privacy screen quits the app
        System.exit(0);
    }
}
