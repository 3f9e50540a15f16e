/*
 * Wraps the inflated about layout and looks up its toolbar and version text once, so callers reach
 * them as fields instead of calling findViewById themselves.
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
 * View binding for res/layout/about.xml, written by hand in the shape of a generated one.
 */
public final class AboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView versionText;

    /**
     * Both lookups run in the constructor, so a layout lacking either view fails when it is
     * inflated rather than later at first use.
     */
    private AboutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = find(rootView, R.id.toolbar, "toolbar");
        this.versionText = find(rootView, R.id.version_text, "version_text");
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller shows getRoot() itself, for example
        // through setContentView.
        return new AboutBinding((LinearLayout) inflater.inflate(R.layout.about, null, false));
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
