package com.quanetia.biocloud.ble.event;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.xsnow.event.IEvent;

/**
 * Event carrying the bytes a BLE device notified, with the device they came from; the setters
 * return this so one instance can be built in a single chained expression.
 */
public class NotifyDataEvent implements IEvent {
    private byte[] data;
    private BluetoothLeDevice bluetoothLeDevice;

    public byte[] getData() {
        return data;
    }

    public NotifyDataEvent setData(byte[] data) {
        this.data = data;
        return this;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    public NotifyDataEvent setBluetoothLeDevice(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
        return this;
    }
}
