package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telnono.freevpnpro.R;

import app.databinding.DialogConfirmBinding;

/**
 * Two-button dialog. Text and listener are read only in onCreate, so set them before the dialog is
 * first shown.
 */
public final class ConfirmDialog extends Dialog {
    public DialogConfirmBinding binding;
    public String content;
    public String cancelText;
    public String confirmText;
    public ConfirmDialog.DialogClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogConfirmBinding inflated = DialogConfirmBinding.inflate(this.getLayoutInflater());
        this.binding = inflated;
        this.setContentView(inflated.rootView);
        DialogConfirmBinding current = this.binding;
        View title = current.dialogTitle;
        // The title is always hidden.
        title.setVisibility(View.GONE);
        String text = this.content;
        // A null value keeps the layout's default text for that view. The same applies to both
        // buttons below.
        if (text != null) {
            current.tvContent.setText(text);
        }

        text = this.cancelText;
        if (text != null) {
            current.btnCancel.setText(text);
        }

        text = this.confirmText;
        if (text != null) {
            current.btnConfirm.setText(text);
        }

        current.btnCancel.setOnClickListener(new CancelClickListener(this));
        current.btnConfirm.setOnClickListener(new ConfirmClickListener(this));
        // Back presses and outside touches are ignored, so closing the dialog is left to the
        // listener callbacks.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    public final ConfirmDialog setContent(String content1) {
        content = content1;
        return this;
    }

    /**
     * Any argument may be null. A null listener makes both buttons do nothing.
     */
    public final ConfirmDialog setButtons(String cancel, String confirm, DialogClickListener onClick1) {
        cancelText = cancel;
        confirmText = confirm;
        listener = onClick1;
        return this;
    }

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
