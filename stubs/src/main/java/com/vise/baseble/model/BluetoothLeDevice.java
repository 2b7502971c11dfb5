// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

/** A device seen in a scan, with its signal strength and raw advertisement. */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        return "BluetoothLeDevice{address=" + getAddress() + ", rssi=" + rssi + "}";
    }
}
