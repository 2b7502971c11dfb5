/*
 * A modal confirmation with OK and Cancel, centered at 80% of the display width. It can't be
 * closed by touching outside or by the back key, so it closes only through its two buttons. OK
 * calls the listener and then cancels. Cancel only dismisses and never calls the listener.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.biocloud.R;

public class DeviceRemoveFPDialog extends Dialog {

    private Activity mContext;
    /**
     * Can be set directly or through setDialogViewListener; it is read only when OK is tapped, so
     * null just skips the callback.
     */
    public DialogViewListener listener;

    private LinearLayout layoutContent;
    private TextView tvOk;
    private TextView tvCancel;

    public DeviceRemoveFPDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public DeviceRemoveFPDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_device_finger_remove, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置dialog去掉dialog周围的矩形边框
        window.setBackgroundDrawableResource(R.color.transparent);
        // 软键盘弹出时调整窗口大小
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Removing the decor padding lets the content fill the whole width set below, with no
        // system inset around it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        // Together with the line above, this blocks both outside taps and the back key, so the
        // user has to choose a button.
        setCancelable(false);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The width is 80% of the display width, e.g. 1080 px gives 864 px.
        localLayoutParams.width = (int)(display.getWidth()*0.8);
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(localLayoutParams);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceRemoveFPDialog.this.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // The listener runs while the dialog is still showing; cancel() afterwards
                    // also fires any OnCancelListener.
                    listener.onSureClick();
                }
                DeviceRemoveFPDialog.this.cancel();

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogViewListener{
        void onSureClick();
    }
}
