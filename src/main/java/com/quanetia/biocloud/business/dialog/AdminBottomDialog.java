/*
 * Builds a sheet anchored to the bottom of the screen with two or three action rows and a cancel
 * row. The constructor stores the texts and onCreate writes them to the rows, so they are fixed
 * once the dialog is first shown. Each action row dismisses the dialog and then calls its own
 * listener method, onClick1, onClick2 or onClick3, if a listener is set. Cancel and touches
 * outside only dismiss it.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanetia.biocloud.R;

/**
 * 功能：底部弹出的操作选择dialog，两项或三项，每项一个回调
 */
public class AdminBottomDialog extends Dialog {

    private Activity mContext;
    private DialogViewListener listener;
    private String edit1, edit2, edit3;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * Two-row form: passes null as the third text, which onCreate treats as empty and so hides the
     * third row.
     */
    public AdminBottomDialog(Activity context, int themeResId, String edit1, String edit2) {
        this(context, themeResId, edit1, edit2, null);
    }

    public AdminBottomDialog(Activity context, int themeResId, String edit1, String edit2, String edit3) {
        super(context, themeResId);
        this.mContext = context;
        this.edit1 = edit1;
        this.edit2 = edit2;
        this.edit3 = edit3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root view's own layout parameters are dropped and the
        // window attributes set below decide the size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_admin_bottom, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Takes 90% of the display width, wider than the 80% of the centred dialogs; for example,
        // 1080 pixels gives 972.
        lp.width = (int) (d.getWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_animation_bottom);

        TextView tvEdit1 = findViewById(R.id.tv_edit_1);
        TextView tvEdit2 = findViewById(R.id.tv_edit_2);
        TextView tvEdit3 = findViewById(R.id.tv_edit_3);
        tvEdit1.setText(edit1);
        tvEdit2.setText(edit2);
        // With two entries the third row is not shown.
        if (TextUtils.isEmpty(edit3)) {
            tvEdit3.setVisibility(View.GONE);
        } else {
            tvEdit3.setText(edit3);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvEdit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick1();
                }
            }
        });
        tvEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick2();
                }
            }
        });
        // This listener is still registered when the third row is hidden, but a view that is GONE
        // takes no taps, so onClick3 can only fire in the three-row form.
        tvEdit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick3();
                }
            }
        });
    }

    public interface DialogViewListener {
        void onClick1();

        void onClick2();

        void onClick3();
    }
}
