package com.quanetia.biocloud.ble.common;

import android.content.Context;

import com.quanetia.biocloud.ble.event.ConnectEvent;
import com.quanetia.biocloud.ble.event.NotifyDataEvent;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.xsnow.event.BusManager;

import java.util.UUID;

/**
 * The app's BLE entry point over ViseBle. Connection outcomes are posted on the bus as
 * ConnectEvent and notified data as NotifyDataEvent; calls for a device that has no connection
 * do nothing.
 */
public class BleManager {

    private static BleManager instance;

    private BleManager() {
    }

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        ViseBle.getInstance().init(context);
    }

    /**
     * Success comes once the services are discovered. A failed attempt posts success = false, and
     * a later loss of the connection posts success = false with disconnected = true.
     */
    public void connectDevice(BluetoothLeDevice bluetoothLeDevice) {
        ViseBle.getInstance().connect(bluetoothLeDevice, new IConnectCallback() {
            @Override
            public void onConnectSuccess(DeviceMirror deviceMirror) {
                BusManager.getBus().post(new ConnectEvent().setSuccess(true).setDeviceMirror(deviceMirror));
            }

            @Override
            public void onConnectFailure() {
                BusManager.getBus().post(new ConnectEvent().setSuccess(false).setDisconnected(false));
            }

            @Override
            public void onDisconnect() {
                BusManager.getBus().post(new ConnectEvent().setSuccess(false).setDisconnected(true));
            }
        });
    }

    /**
     * Binds the characteristic for writing or for notifications. A null descriptorUuid means the
     * standard notification switch (CCC descriptor).
     */
    public void bindChannel(BluetoothLeDevice bluetoothLeDevice, PropertyType propertyType, UUID serviceUuid,
                            UUID characteristicUuid, UUID descriptorUuid) {
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        if (deviceMirror != null) {
            deviceMirror.bindChannel(propertyType, serviceUuid, characteristicUuid, descriptorUuid);
        }
    }

    /**
     * Turns on notifications (indications when isIndicate) of the bound notify channel.
     */
    public void registerNotify(final BluetoothLeDevice bluetoothLeDevice, boolean isIndicate) {
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        if (deviceMirror != null) {
            deviceMirror.registerNotify(isIndicate, data -> BusManager.getBus()
                    .post(new NotifyDataEvent().setData(data).setBluetoothLeDevice(bluetoothLeDevice)));
        }
    }

    /**
     * Writes to the bound write channel.
     */
    public void write(BluetoothLeDevice bluetoothLeDevice, byte[] data) {
        if (bluetoothLeDevice == null) {
            return;
        }
        DeviceMirror deviceMirror = ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        if (deviceMirror != null) {
            deviceMirror.writeData(data);
        }
    }

    public boolean isConnected(BluetoothLeDevice bluetoothLeDevice) {
        DeviceMirror deviceMirror = bluetoothLeDevice == null ? null
                : ViseBle.getInstance().getDeviceMirror(bluetoothLeDevice);
        return deviceMirror != null && deviceMirror.isConnected();
    }

    public void disconnect(BluetoothLeDevice bluetoothLeDevice) {
        if (bluetoothLeDevice != null) {
            ViseBle.getInstance().disconnect(bluetoothLeDevice);
        }
    }

    /**
     * Disconnects every device, without connection events, and stops a running scan.
     */
    public void disconnectAllDevice() {
        ViseBle.getInstance().clear();
    }
}
