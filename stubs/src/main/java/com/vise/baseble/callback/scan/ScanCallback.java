// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.callback.scan;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

/** Collects the devices a BluetoothLeScanner reports and hands them to an IScanCallback. */
public class ScanCallback extends android.bluetooth.le.ScanCallback {
    private final IScanCallback scanCallback;
    private final BluetoothLeDeviceStore store = new BluetoothLeDeviceStore();

    public ScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (!accept(result)) {
            return;
        }
        ScanRecord record = result.getScanRecord();
        BluetoothLeDevice device = new BluetoothLeDevice(result.getDevice(), result.getRssi(),
                record == null ? null : record.getBytes());
        store.addDevice(device);
        scanCallback.onDeviceFound(device);
    }

    /** Whether a scan result is passed on; every result by default. */
    protected boolean accept(ScanResult result) {
        return true;
    }

    /** Called by ViseBle when the scan period is over. */
    public void onScanEnd() {
        if (store.getDeviceList().isEmpty()) {
            scanCallback.onScanTimeout();
        } else {
            scanCallback.onScanFinish(store);
        }
    }
}
