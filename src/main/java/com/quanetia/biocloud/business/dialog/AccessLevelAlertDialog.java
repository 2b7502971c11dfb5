package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanetia.biocloud.R;

/**
 * Asks before an access level change: type 1 deleting the level, 2 the default level that cannot
 * be switched off here, 3 making the level the default. Confirm closes and tells the listener.
 */
public class AccessLevelAlertDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvMessage;
    private DialogViewListener listener;

    public AccessLevelAlertDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int layoutResource() {
        return R.layout.dialog_access_level_alert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvMessage = findViewById(R.id.tv_message);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Must be called after showDialog, since the message view is bound in onCreate.
     */
    public void updateAlertType(int type) {
        tvMessage.setText(type == 1 ? R.string.access_level_alert_delete
                : type == 2 ? R.string.access_level_alert_default_on : R.string.access_level_alert_default_set);
    }

    @Override
    public void onClick(View v) {
        dissmissDialog();
        if (v.getId() == R.id.tv_confirm && listener != null) {
            listener.confirm();
        }
    }

    public interface DialogViewListener {
        void confirm();
    }
}
