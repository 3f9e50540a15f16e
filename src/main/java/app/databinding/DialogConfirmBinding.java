/*
 * Binds the confirm dialog's title, content text and cancel and confirm buttons, found once in the
 * constructor from the LinearLayout root that inflate creates.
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
 * View binding for res/layout/dialog_confirm.xml, written by hand in the shape of a generated one.
 */
public final class DialogConfirmBinding implements ViewBinding {
    /** The layout's root; read directly by the dialog that owns this binding. */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    /**
     * The first id missing from the layout throws, so a returned binding has all four views.
     */
    private DialogConfirmBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.dialogTitle = find(rootView, R.id.dialog_title, "dialog_title");
        this.tvContent = find(rootView, R.id.tv_content, "tv_content");
        this.btnCancel = find(rootView, R.id.btn_cancel, "btn_cancel");
        this.btnConfirm = find(rootView, R.id.btn_confirm, "btn_confirm");
    }

    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root stays detached until the caller attaches getRoot().
        return new DialogConfirmBinding((LinearLayout) inflater.inflate(R.layout.dialog_confirm, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object as the public rootView field.
        return rootView;
    }

    /**
     * Each field's declared type picks T; a wrong view class under an id throws ClassCastException
     * at the assignment.
     */
    private static <T extends View> T find(View root, int id, String name) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
