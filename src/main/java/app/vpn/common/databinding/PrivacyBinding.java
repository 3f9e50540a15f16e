/*
 * Inflates the privacy layout and resolves its scroll view, notice text and the agree and decline
 * buttons once, so a screen can set the text and attach click handlers through the fields.
 */
package app.vpn.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/privacy.xml, written by hand in the shape of a generated one.
 */
public final class PrivacyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView privacyText;

    @NonNull
    public final Button agreeButton;

    @NonNull
    public final Button declineButton;

    /**
     * Lookups run in field order; the first missing id throws with that id's name, and no partly
     * filled binding is ever returned.
     */
    private PrivacyBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.scrollView = find(rootView, R.id.scroll_view, "scroll_view");
        this.privacyText = find(rootView, R.id.privacy_text, "privacy_text");
        this.agreeButton = find(rootView, R.id.agree_button, "agree_button");
        this.declineButton = find(rootView, R.id.decline_button, "decline_button");
    }

    @NonNull
    public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast assumes the layout's root element is a LinearLayout, and any other root type
        // makes inflate throw ClassCastException. No parent is given, so the root is left
        // unattached.
        return new PrivacyBinding((LinearLayout) inflater.inflate(R.layout.privacy, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
