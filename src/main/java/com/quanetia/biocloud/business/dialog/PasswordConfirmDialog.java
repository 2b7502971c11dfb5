/*
 * Shows a centered confirmation dialog with a single OK button that the user cannot dismiss by
 * back press or outside tap. OK notifies the optional listener, then cancels the dialog. The
 * listener can be set before or after the dialog is shown, because it is read at click time.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.biocloud.R;

public class PasswordConfirmDialog extends Dialog{

    private LinearLayout layoutContent;
    private TextView tvOk;
    private DialogViewListener listener;
    /**
     * Kept as an Activity, and used to inflate the layout and to get the window service.
     */
    private Activity mContext;

    public PasswordConfirmDialog(Activity activity) {
        super(activity);
       this.mContext = activity;
    }
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }
    public PasswordConfirmDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.mContext = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_password_confirm, null));
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawableResource(R.color.transparent);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        w.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams windowManagerParams = w.getAttributes();
        WindowManager windowMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowMgr.getDefaultDisplay();
        // Width is 80% of the display width: for example, 1080 px gives 864 px, while the height
        // wraps the content.
        windowManagerParams.width = (int) (d.getWidth() * 0.8);
        windowManagerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(windowManagerParams);

        layoutContent = findViewById(R.id.layout_content);

        tvOk = findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and runs before cancel(), so the callback still sees
                // the dialog showing.
                if (listener!=null)
                    listener.onSureClick();
                // cancel() also dismisses the dialog and triggers any cancel listener registered
                // on it.
                cancel();
            }
        });


    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogViewListener {
        void onSureClick();
    }
}
