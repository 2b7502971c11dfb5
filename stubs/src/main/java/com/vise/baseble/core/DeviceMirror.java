// Stand-in replacement for ViseBle (com.vise.baseble), written for this project; not the original library.
package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.INotifyCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * One GATT connection: connects and discovers services, then writes to and takes notifications
 * from the characteristics bound to it. GATT operations run one at a time, each waiting for the
 * previous one's callback.
 */
public class DeviceMirror {
    /** Client Characteristic Configuration descriptor, which switches notifications on. */
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothLeDevice bluetoothLeDevice;
    private final IConnectCallback connectCallback;
    private final Map<PropertyType, BluetoothGattCharacteristic> channels = new EnumMap<>(PropertyType.class);
    private final Queue<Operation> operations = new LinkedList<>();
    private volatile BluetoothGatt bluetoothGatt;
    private UUID notifyDescriptorUuid;
    private INotifyCallback notifyCallback;
    private boolean busy;
    private volatile boolean connected;
    private volatile boolean closed;

    private interface Operation {
        /** Starts the GATT operation; false if it could not be started. */
        boolean start();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (closed) {
                return;
            }
            // Can come before connectGatt has returned the gatt.
            bluetoothGatt = gatt;
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatt.discoverServices()) {
                    fail(false);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                fail(connected);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (closed) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                connectCallback.onConnectSuccess(DeviceMirror.this);
            } else {
                fail(false);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            next();
        }

        /** Before Android 13. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            notified(characteristic, characteristic.getValue());
        }

        /** From Android 13. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            notified(characteristic, value);
        }
    };

    public DeviceMirror(BluetoothLeDevice bluetoothLeDevice, IConnectCallback connectCallback) {
        this.bluetoothLeDevice = bluetoothLeDevice;
        this.connectCallback = connectCallback;
    }

    public void connect(Context context) {
        bluetoothGatt = bluetoothLeDevice.getDevice().connectGatt(context, false, gattCallback);
        if (bluetoothGatt == null) {
            closed = true;
            connectCallback.onConnectFailure();
        }
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Binds a characteristic of a discovered service for one use. For PROPERTY_NOTIFY the
     * descriptor written to switch notifications on is descriptorUuid, or the CCC descriptor when
     * it is null.
     */
    public synchronized void bindChannel(PropertyType propertyType, UUID serviceUuid, UUID characteristicUuid,
                                         UUID descriptorUuid) {
        BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            channels.remove(propertyType);
        } else {
            channels.put(propertyType, characteristic);
        }
        if (propertyType == PropertyType.PROPERTY_NOTIFY) {
            notifyDescriptorUuid = descriptorUuid != null ? descriptorUuid : CCC_UUID;
        }
    }

    /** Writes data to the PROPERTY_WRITE channel, after any operation still running. */
    public void writeData(final byte[] data) {
        enqueue(() -> {
            BluetoothGattCharacteristic characteristic = channels.get(PropertyType.PROPERTY_WRITE);
            if (characteristic == null) {
                return false;
            }
            characteristic.setValue(data);
            return bluetoothGatt.writeCharacteristic(characteristic);
        });
    }

    /**
     * Switches on notifications (or indications) of the PROPERTY_NOTIFY channel; its values then
     * go to callback.
     */
    public void registerNotify(final boolean isIndicate, INotifyCallback callback) {
        notifyCallback = callback;
        enqueue(() -> {
            BluetoothGattCharacteristic characteristic = channels.get(PropertyType.PROPERTY_NOTIFY);
            if (characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(notifyDescriptorUuid);
            if (descriptor == null) {
                return false;
            }
            descriptor.setValue(isIndicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return bluetoothGatt.writeDescriptor(descriptor);
        });
    }

    /** Disconnects at the app's wish; no callback follows. */
    public synchronized void disconnect() {
        closed = true;
        connected = false;
        operations.clear();
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
    }

    private void notified(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGattCharacteristic channel = channels.get(PropertyType.PROPERTY_NOTIFY);
        INotifyCallback callback = notifyCallback;
        if (!closed && callback != null && channel != null && channel.getUuid().equals(characteristic.getUuid())) {
            callback.onNotify(value);
        }
    }

    private void fail(boolean wasConnected) {
        synchronized (this) {
            closed = true;
            connected = false;
            operations.clear();
            bluetoothGatt.close();
        }
        if (wasConnected) {
            connectCallback.onDisconnect();
        } else {
            connectCallback.onConnectFailure();
        }
    }

    private synchronized void enqueue(Operation operation) {
        if (closed) {
            return;
        }
        operations.add(operation);
        if (!busy) {
            next();
        }
    }

    /** Starts queued operations until one is under way; a re-entrant call from its callback goes on from there. */
    private synchronized void next() {
        busy = false;
        while (!busy && !operations.isEmpty()) {
            busy = true;
            if (!operations.poll().start()) {
                busy = false;
            }
        }
    }
}
