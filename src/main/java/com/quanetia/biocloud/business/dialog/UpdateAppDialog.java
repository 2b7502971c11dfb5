/*
 * Centered, fixed-size dialog that shows a given version string with cancel and update buttons.
 * The window is 300 by 250 dp, converted to pixels by ScreenUtils, and back press or an outside
 * touch cannot close it. Update dismisses the dialog and then calls the DialogViewListener. When
 * isForceUpdate is 1 the cancel button is hidden, leaving update as the one control wired here
 * that closes the dialog.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.utils.ScreenUtils;

public class UpdateAppDialog extends Dialog {
    private Context context;
    private TextView tvVersion;
    private TextView tvCancel;
    private TextView tvUpdate;
    private DialogViewListener listener;
    /**
     * 1 hides the cancel button; any other value, including the default 0, leaves it shown.
     */
    private int isForceUpdate = 0;
    private String version;
    private String content;

    /**
     * Leaves version null and isForceUpdate 0, so the cancel button stays visible.
     */
    public UpdateAppDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateAppDialog(Context context, int themeResId, int isForceUpdate, String version) {
        super(context, themeResId);
        this.context = context;
        this.isForceUpdate = isForceUpdate;
        this.content = content;
        this.version = version;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_update_app, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Sizes are given in dp, so the dialog keeps the same physical size across screen
        // densities.
        lp.width = ScreenUtils.dip2px(context, 300);
        lp.height = ScreenUtils.dip2px(context, 250);
        window.setAttributes(lp);
        tvVersion = findViewById(R.id.tv_version);
        tvCancel = findViewById(R.id.tv_cancel);
        tvUpdate = findViewById(R.id.tv_update);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies the listener. With no listener set, the button
                // only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onListSureClick();
                }
            }
        });
        // Shows the version string as given, with no formatting added.
        tvVersion.setText(version);
        if (isForceUpdate == 1) {
            tvCancel.setVisibility(View.GONE);
        }
    }

    public interface DialogViewListener {
        void onListSureClick();
    }
}
