/*
 * Dialog built on BaseDialog that supplies its own layout through layoutResource. In onCreate it
 * binds its two text views and wires the close text to dismiss the dialog.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanetia.biocloud.R;

public class RemoteUnlockApplyDialog extends BaseDialog {


    private TextView tvClose;
    private TextView tvApply;
    private DialogViewListener listener;


    public RemoteUnlockApplyDialog(Activity activity) {
        super(activity);
    }

    public RemoteUnlockApplyDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }


    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after super.onCreate has run.
        super.onCreate(savedInstanceState);

        tvClose = findViewById(R.id.tv_close);
        tvApply = findViewById(R.id.tv_apply);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int layoutResource() {
        // Layout id that BaseDialog is given for this dialog.
        return R.layout.dialog_remote_unlock_apply;
    }


    public interface DialogViewListener {
        void onApplyClick();
    }
}
