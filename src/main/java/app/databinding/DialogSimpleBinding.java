/*
 * Binds the simple dialog's content text and close button under a LinearLayout root, both found
 * once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.telnono.freevpnpro.R;

/**
 * View binding for res/layout/dialog_simple.xml, written by hand in the shape of a generated one.
 */
public final class DialogSimpleBinding implements ViewBinding {
    /** The layout's root; read directly by the dialog that owns this binding. */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final Button btnClose;

    /**
     * A missing id throws here, so both fields are non-null after construction.
     */
    private DialogSimpleBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.tvContent = find(rootView, R.id.tv_content, "tv_content");
        this.btnClose = find(rootView, R.id.btn_close, "btn_close");
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated detached and must be attached by the caller; a root that is not a
        // LinearLayout fails the cast.
        return new DialogSimpleBinding((LinearLayout) inflater.inflate(R.layout.dialog_simple, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Same object as the public rootView field.
        return rootView;
    }

    /**
     * T is inferred from the target field, so the cast is checked at each assignment.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
