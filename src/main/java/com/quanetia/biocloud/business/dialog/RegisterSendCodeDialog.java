/*
 * Shows a centered, non-cancelable notice built from the register-code layout. The close icon is
 * the only way out: it dismisses the dialog, then tells the optional listener. Width is 90% of the
 * display, and height wraps the content.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.biocloud.R;

public class RegisterSendCodeDialog extends Dialog {

    /**
     * Used to inflate the layout and to get the window service in onCreate.
     */
    private Context context;
    private TextView tvContent;
    private ImageView ivClose;
    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }
    public RegisterSendCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RegisterSendCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_register_send_code_success, null));
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawableResource(R.color.transparent);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        w.getDecorView().setPadding(0, 0, 0, 0);
        // Back press and outside taps are disabled, so closing always passes through the icon
        // handler and its callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams windowManagerParams = w.getAttributes();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowMgr.getDefaultDisplay();
        // For example, a 720 px wide display gives a 648 px wide dialog.
        windowManagerParams.width = (int) (d.getWidth() * 0.9);
        windowManagerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(windowManagerParams);

        tvContent = findViewById(R.id.tv_content);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so a listener that opens another dialog does not
                // stack it over this one.
                dismiss();
                if (listener!=null)listener.onListSureClick();
            }
        });

    }

    public interface DialogViewListener {
        void onListSureClick();
    }
}
