/*
 * Inflates the settings layout and resolves its toolbar and the seven clickable text rows (FAQ,
 * account, location, feedback, share, default and about). A settings screen attaches a click
 * handler to each row through these fields and shows getRoot() as its content.
 */
package app.vpn.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/setting.xml, written by hand in the shape of a generated one.
 */
public final class SettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView faqButton;

    @NonNull
    public final TextView accountButton;

    @NonNull
    public final TextView locationButton;

    @NonNull
    public final TextView feedbackButton;

    @NonNull
    public final TextView shareButton;

    @NonNull
    public final TextView defaultButton;

    @NonNull
    public final TextView aboutButton;

    /**
     * Every row is looked up eagerly, so renaming an id in the layout without changing it here
     * makes inflate fail with that id's name in the message.
     */
    private SettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = find(rootView, R.id.toolbar, "toolbar");
        this.faqButton = find(rootView, R.id.faq_button, "faq_button");
        this.accountButton = find(rootView, R.id.account_button, "account_button");
        this.locationButton = find(rootView, R.id.location_button, "location_button");
        this.feedbackButton = find(rootView, R.id.feedback_button, "feedback_button");
        this.shareButton = find(rootView, R.id.share_button, "share_button");
        this.defaultButton = find(rootView, R.id.default_button, "default_button");
        this.aboutButton = find(rootView, R.id.about_button, "about_button");
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        return new SettingBinding((LinearLayout) inflater.inflate(R.layout.setting, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * findViewById is generic, so the cast to each field's type happens at the assignment in the
     * constructor; a view whose id matches but whose class differs fails there with
     * ClassCastException.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
