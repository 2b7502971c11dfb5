package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quanetia.biocloud.utils.ScreenUtils;

/**
 * A dialog of an activity, centred at 80% of the screen width, whose layout the subclass names in
 * layoutResource(). The views can be looked up once super.onCreate has run, which show() does on
 * the first showing.
 */
public abstract class BaseDialog extends Dialog {

    protected Activity mContext;

    public BaseDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public abstract int layoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResource());
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dissmissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
