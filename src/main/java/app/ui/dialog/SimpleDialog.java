/*
 * Modal dialog with a fixed layout that back press and outside touches cannot cancel. Its close
 * button is wired to CloseClickListener, which receives this dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telnono.freevpnpro.R;

import app.databinding.DialogSimpleBinding;

public final class SimpleDialog extends Dialog {
    public DialogSimpleBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogSimpleBinding inflated = DialogSimpleBinding.inflate(this.getLayoutInflater());
        this.binding = inflated;
        this.setContentView(inflated.rootView);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        binding.btnClose.setOnClickListener(new CloseClickListener(this));
    }

    public SimpleDialog(Context context) {
        super(context, R.style.commonDialog);
    }
}
