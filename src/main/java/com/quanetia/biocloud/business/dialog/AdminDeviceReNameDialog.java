/*
 * Builds a centred name entry dialog at 80% of the screen width with cancel and OK rows wired in
 * onCreate. OK reads the text field only when tapped, so the name is whatever is typed at that
 * moment. The listener is also read at click time and may be set after show().
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.utils.ScreenUtils;

/**
 * Asks for a new device name. OK with a non-empty name tells the listener and closes; cancel only
 * closes.
 */
public class AdminDeviceReNameDialog extends Dialog {

    private Context mContext;
    private DialogViewListener listener;

    public AdminDeviceReNameDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_admin_device_rename);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The window shrinks rather than hides behind the keyboard while the name is typed.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Touches outside do not close the dialog, so a stray tap does not lose a typed name.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Declared final so the OK listener below can capture it.
        final EditText etName = findViewById(R.id.et_device_name);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means "  Lobby " reaches the listener as "Lobby", and a field
                // holding only spaces trims to an empty string.
                String name = etName.getText().toString().trim();
                // An empty name returns before dismiss, so the dialog stays open with no message
                // and the listener is not called.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSureClick(name);
                }
            }
        });
    }

    public interface DialogViewListener {
        void onSureClick(String name);
    }
}
