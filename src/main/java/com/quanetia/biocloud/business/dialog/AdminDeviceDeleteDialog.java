/*
 * Builds a centred confirmation at 80% of the screen width with cancel and OK rows, each wired in
 * onCreate to an anonymous click listener. Both rows dismiss the dialog, and only OK then calls
 * onSureClick, and only when a listener is set. The dialog holds no state beyond the context and
 * the listener.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.utils.ScreenUtils;

/**
 * Confirmation before a device is deleted. OK tells the listener and closes; cancel only closes.
 * The listener may be set after show(), since it is read only on the click.
 */
public class AdminDeviceDeleteDialog extends Dialog {

    private Context mContext;
    private DialogViewListener listener;

    public AdminDeviceDeleteDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_admin_device_delete);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Touches outside do not close it, so the choice must be made on a row; the back key is
        // not changed here.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080 pixel wide screen gives an 864 pixel wide dialog; the cast drops any
        // fraction.
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when
                // onSureClick runs.
                dismiss();
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
    }

    public interface DialogViewListener {
        void onSureClick();
    }
}
