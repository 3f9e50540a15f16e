/*
 * Binds the account screen's toolbar, status text, tvUntilTime container and expiry date text, all
 * found in the constructor from a LinearLayout root made by inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/activity_account.xml, written by hand in the shape of a generated one.
 */
public final class ActivityAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvStatus;

    /**
     * Typed as a LinearLayout, not a TextView, despite its prefix.
     */
    @NonNull
    public final LinearLayout tvUntilTime;

    @NonNull
    public final TextView expireDateText;

    /**
     * Lookups run in field order and the first missing id throws, so no half-filled binding
     * escapes.
     */
    private ActivityAccountBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = find(rootView, R.id.toolbar, "toolbar");
        this.tvStatus = find(rootView, R.id.tv_status, "tv_status");
        this.tvUntilTime = find(rootView, R.id.tv_until_time, "tv_until_time");
        this.expireDateText = find(rootView, R.id.expire_date_text, "expire_date_text");
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached, with no parent; the caller adds getRoot() where it belongs.
        return new ActivityAccountBinding((LinearLayout) inflater.inflate(R.layout.activity_account, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns the view typed as the field needs; the cast happens at each assignment.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
