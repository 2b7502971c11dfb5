// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bluetooth LE over android.bluetooth: timed scans through the adapter's BluetoothLeScanner, and
 * one DeviceMirror (GATT connection) per device address.
 */
public class ViseBle {
    /** How long a scan runs before its callback gets the result. */
    private static final long SCAN_TIME_MILLIS = 10000;

    private static final ViseBle INSTANCE = new ViseBle();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, DeviceMirror> deviceMirrors = new HashMap<>();
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private ScanCallback scanCallback;
    private final Runnable scanTimeout = () -> {
        ScanCallback callback = scanCallback;
        stopScan(callback);
        callback.onScanEnd();
    };

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /** Scans for every device; the callback may filter. */
    public void startScan(ScanCallback callback) {
        scan(null, callback);
    }

    /** Scans for devices advertising the service UUID given as text. */
    public void startBleScanUUID6(String serviceUuid, ScanCallback callback) {
        scan(Collections.singletonList(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceUuid)).build()),
                callback);
    }

    private void scan(List<ScanFilter> filters, ScanCallback callback) {
        if (scanCallback != null) {
            stopScan(scanCallback);
        }
        scanCallback = callback;
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            handler.post(scanTimeout);
            return;
        }
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                callback);
        handler.postDelayed(scanTimeout, SCAN_TIME_MILLIS);
    }

    /** Stops the scan without a result to its callback. */
    public void stopScan(ScanCallback callback) {
        if (callback == scanCallback) {
            handler.removeCallbacks(scanTimeout);
            scanCallback = null;
        }
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    /** Connects to the device, replacing any earlier connection to it. */
    public void connect(BluetoothLeDevice device, IConnectCallback callback) {
        DeviceMirror deviceMirror = new DeviceMirror(device, callback);
        DeviceMirror old;
        synchronized (deviceMirrors) {
            old = deviceMirrors.put(device.getAddress(), deviceMirror);
        }
        if (old != null) {
            old.disconnect();
        }
        deviceMirror.connect(context);
    }

    /** The device's latest connection (which may have ended), or null. */
    public DeviceMirror getDeviceMirror(BluetoothLeDevice device) {
        synchronized (deviceMirrors) {
            return deviceMirrors.get(device.getAddress());
        }
    }

    public void disconnect(BluetoothLeDevice device) {
        DeviceMirror deviceMirror;
        synchronized (deviceMirrors) {
            deviceMirror = deviceMirrors.remove(device.getAddress());
        }
        if (deviceMirror != null) {
            deviceMirror.disconnect();
        }
    }

    /** Stops the running scan and disconnects every device. */
    public void clear() {
        if (scanCallback != null) {
            stopScan(scanCallback);
        }
        List<DeviceMirror> mirrors;
        synchronized (deviceMirrors) {
            mirrors = new ArrayList<>(deviceMirrors.values());
            deviceMirrors.clear();
        }
        for (DeviceMirror deviceMirror : mirrors) {
            deviceMirror.disconnect();
        }
    }
}
