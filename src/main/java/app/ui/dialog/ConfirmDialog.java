/*
 * Modal confirmation dialog: callers set its text with the chainable setContent and setButtons
 * before showing it, and onCreate copies those values into the inflated views. Button clicks go
 * through CancelClickListener and ConfirmClickListener, which only call the DialogClickListener
 * and do not dismiss the dialog. Back press and outside touches cannot cancel it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telnono.freevpnpro.R;

import app.databinding.DialogConfirmBinding;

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
        // The title is always hidden.
        binding.dialogTitle.setVisibility(View.GONE);
        // A null field leaves the layout's default text in place.
        String text = this.content;
        if (text != null) {
            binding.tvContent.setText(text);
        }

        text = this.cancelText;
        if (text != null) {
            binding.btnCancel.setText(text);
        }

        text = this.confirmText;
        if (text != null) {
            binding.btnConfirm.setText(text);
        }

        binding.btnCancel.setOnClickListener(new CancelClickListener(this));
        binding.btnConfirm.setOnClickListener(new ConfirmClickListener(this));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    public final ConfirmDialog setContent(String text) {
        content = text;
        return this;
    }

    /**
     * Text set after onCreate has run does not reach the views, because it is copied only there; a
     * new listener does take effect, because the click handlers read it on each click.
     */
    public final ConfirmDialog setButtons(String cancel, String confirm, DialogClickListener clickListener) {
        cancelText = cancel;
        confirmText = confirm;
        listener = clickListener;
        return this;
    }

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
