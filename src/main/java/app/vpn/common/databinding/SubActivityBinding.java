/*
 * Inflates the subscription screen and resolves its toolbar, the monthly, yearly and trial option
 * rows with their text views, and the save image. The screen fills in prices and reacts to taps on
 * each row through these fields, and shows getRoot() as its content.
 */
package app.vpn.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/sub_activity.xml, written by hand in the shape of a generated one.
 */
public final class SubActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final LinearLayout monthly;

    @NonNull
    public final TextView tvMonthPrice;

    @NonNull
    public final LinearLayout yearly;

    @NonNull
    public final TextView tvYearPrice;

    @NonNull
    public final ImageView ivSave;

    @NonNull
    public final LinearLayout trial;

    @NonNull
    public final TextView tvTrial;

    /**
     * All eight lookups must succeed, or construction throws NullPointerException naming the first
     * missing id, so the screen never works with a partial binding.
     */
    private SubActivityBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = find(rootView, R.id.toolbar, "toolbar");
        this.monthly = find(rootView, R.id.monthly, "monthly");
        this.tvMonthPrice = find(rootView, R.id.tv_month_price, "tv_month_price");
        this.yearly = find(rootView, R.id.yearly, "yearly");
        this.tvYearPrice = find(rootView, R.id.tv_year_price, "tv_year_price");
        this.ivSave = find(rootView, R.id.iv_save, "iv_save");
        this.trial = find(rootView, R.id.trial, "trial");
        this.tvTrial = find(rootView, R.id.tv_trial, "tv_trial");
    }

    @NonNull
    public static SubActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, layout_width and layout_height on the root element are not turned
        // into layout params here; they are applied only once the caller sets the root as content
        // or adds it to a container.
        return new SubActivityBinding((LinearLayout) inflater.inflate(R.layout.sub_activity, null, false));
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
