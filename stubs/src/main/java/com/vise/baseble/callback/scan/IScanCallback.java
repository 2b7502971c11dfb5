// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

public interface IScanCallback {
    void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    /** The scan period ended with at least one device found. */
    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);

    /** The scan period ended with no device found. */
    void onScanTimeout();
}
