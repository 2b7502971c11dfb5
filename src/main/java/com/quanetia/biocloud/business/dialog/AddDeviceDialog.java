/*
 * A single onClick serves all four rows and tells them apart by view id. The listener is read at
 * click time, so setDialogViewListener may be called before or after show(). The window setup runs
 * in onCreate, on the first showing.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.ui.work.device.DeviceAddActivity;
import com.quanetia.biocloud.utils.ScreenUtils;

/**
 * Asks how to add a device: by scanning its QR code, by discovering it over Bluetooth or by
 * entering its serial number. Each choice closes the dialog; the first two then tell the listener,
 * the last opens DeviceAddActivity.
 */
public class AddDeviceDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the screen width lookup and for starting DeviceAddActivity.
     */
    private Context mContext;
    private DialogViewListener listener;

    public AddDeviceDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_device);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Clears the decor view's padding so the layout fills the window without any inset from
        // the decor view.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the screen width, as the other centred dialogs.
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        findViewById(R.id.tv_scan_qr_code).setOnClickListener(this);
        findViewById(R.id.tv_discover_ble).setOnClickListener(this);
        findViewById(R.id.tv_input_sn).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is already closed whenever the activity starts or a
        // listener callback runs.
        dismiss();
        // This branch runs before the listener check, so the serial number path works even when no
        // listener was set.
        if (v.getId() == R.id.tv_input_sn) {
            mContext.startActivity(new Intent(mContext, DeviceAddActivity.class));
            return;
        }
        if (listener == null) {
            return;
        }
        // The cancel row reaches this switch but matches no case, so it only closes the dialog.
        switch (v.getId()) {
            case R.id.tv_scan_qr_code:
                listener.scanQrCodeClick();
                break;
            case R.id.tv_discover_ble:
                listener.scanDiscoverBleClick();
                break;
        }
    }

    public interface DialogViewListener {
        void scanQrCodeClick();

        void scanDiscoverBleClick();
    }
}
