/*
 * Binds the FAQ screen: a toolbar and five numbered entries, each made of a toggle row, an arrow
 * icon and an ExpandableLayout sharing its number. All sixteen views are found in the constructor,
 * and inflate is the only way to build a binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;
import com.telnono.freevpnpro.base.view.ExpandableLayout;

/**
 * View binding for res/layout/activity_faq.xml, written by hand in the shape of a generated one.
 */
public final class ActivityFaqBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * toggleN, arrowN and expandLayoutN belong together for N from 1 to 5; a new entry needs one
     * field of each kind, its lookups in the constructor and matching ids in the layout.
     */
    @NonNull
    public final LinearLayout toggle1;

    @NonNull
    public final ImageView arrow1;

    @NonNull
    public final ExpandableLayout expandLayout1;

    @NonNull
    public final LinearLayout toggle2;

    @NonNull
    public final ImageView arrow2;

    @NonNull
    public final ExpandableLayout expandLayout2;

    @NonNull
    public final LinearLayout toggle3;

    @NonNull
    public final ImageView arrow3;

    @NonNull
    public final ExpandableLayout expandLayout3;

    @NonNull
    public final LinearLayout toggle4;

    @NonNull
    public final ImageView arrow4;

    @NonNull
    public final ExpandableLayout expandLayout4;

    @NonNull
    public final LinearLayout toggle5;

    @NonNull
    public final ImageView arrow5;

    @NonNull
    public final ExpandableLayout expandLayout5;

    /**
     * Sixteen lookups run in field order; the first id the layout lacks throws
     * NullPointerException and no binding is returned.
     */
    private ActivityFaqBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = find(rootView, R.id.toolbar, "toolbar");
        this.toggle1 = find(rootView, R.id.toggle1, "toggle1");
        this.arrow1 = find(rootView, R.id.arrow1, "arrow1");
        this.expandLayout1 = find(rootView, R.id.expand_layout1, "expand_layout1");
        this.toggle2 = find(rootView, R.id.toggle2, "toggle2");
        this.arrow2 = find(rootView, R.id.arrow2, "arrow2");
        this.expandLayout2 = find(rootView, R.id.expand_layout2, "expand_layout2");
        this.toggle3 = find(rootView, R.id.toggle3, "toggle3");
        this.arrow3 = find(rootView, R.id.arrow3, "arrow3");
        this.expandLayout3 = find(rootView, R.id.expand_layout3, "expand_layout3");
        this.toggle4 = find(rootView, R.id.toggle4, "toggle4");
        this.arrow4 = find(rootView, R.id.arrow4, "arrow4");
        this.expandLayout4 = find(rootView, R.id.expand_layout4, "expand_layout4");
        this.toggle5 = find(rootView, R.id.toggle5, "toggle5");
        this.arrow5 = find(rootView, R.id.arrow5, "arrow5");
        this.expandLayout5 = find(rootView, R.id.expand_layout5, "expand_layout5");
    }

    @NonNull
    public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated with no parent and must be attached by the caller; the cast
        // requires a LinearLayout root in the layout.
        return new ActivityFaqBinding((LinearLayout) inflater.inflate(R.layout.activity_faq, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inferred return type saves a cast per field; a view of the wrong class under an id
     * throws ClassCastException at its assignment.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
