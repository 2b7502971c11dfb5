// Stand-in for the company's fingerprint device in Bluetooth set-up mode (the peer of the app's ble/protocol), over Robolectric's Bluetooth shadows.
package stubdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device waiting to be set up, as DeviceBleActivity looks for it. Switched on, it advertises
 * service 0x4458 with a 31-byte scan record: flags, then service data whose bytes 7..25 hold the
 * 13-character serial and the device clock (year - 2000, month, day, hour, minute, second), in
 * the clear as the ZK3Des stand-in (stubs/device/native) hands them back, and byte 26 the status
 * (bit BOUND while bound to a company), then the service list. The app's connection gets the
 * service with characteristic 0x4459 (write, notify); the device answers the text commands of
 * com.quanetia.biocloud.ble.protocol by notifications of at most 20 bytes:
 * HEAD=12 (connect) RESP=CON-OK; HEAD=25 (clock) RESP=TIME-OK; HEAD=19 (restore status)
 * RESP=BIND-RESTORE; after a factory reset, else RESP=BIND-NORMAL; HEAD=18 (bind update) clears
 * the reset, with no answer; HEAD=50 (Wi-Fi, Base64 fields) RESP=WIFI-INFO-OK;RESP=WIFI-CONNECT;.
 * Other commands get no answer. What it was sent is kept for a test or a run to read.
 */
public final class BleDevice {
    private static final UUID SERVICE = UUID.fromString("00004458-0000-1000-8000-00805F9B34FB");
    private static final UUID CHARACTERISTIC = UUID.fromString("00004459-0000-1000-8000-00805F9B34FB");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Status bit set while the device is bound to a company. */
    public static final int BOUND = 0x02;

    public final String address;
    public final String serial;
    private final int rssi;
    private final int status;
    private volatile boolean reset;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    public volatile String time, ssid, bssid, key;

    /**
     * serial: 13 characters; rssi: its signal as the phone receives it; status: the status byte it
     * advertises; reset: it was registered before and reset since, so it answers BIND-RESTORE
     * until the app updates the bind.
     */
    public BleDevice(String address, String serial, int rssi, int status, boolean reset) {
        this.address = address;
        this.serial = serial;
        this.rssi = rssi;
        this.status = status;
        this.reset = reset;
    }

    /**
     * Starts advertising; the phone's Bluetooth must be on. Scans running now, in the order the
     * devices are switched on, and scans started later find it.
     */
    public BleDevice switchOn() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), rssi,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            if (scan.scanCallback() != null && scan.scanFilters().stream().allMatch(f -> f.matches(result))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        scanner.addScanResult(result);
        return this;
    }

    /** The commands received so far, oldest first, as text. */
    public List<String> commands() {
        return commands;
    }

    byte[] scanRecord() {
        byte[] r = new byte[31];
        byte[] head = {2, 0x01, 0x06, 23, 0x16, 0x58, 0x44};
        System.arraycopy(head, 0, r, 0, head.length);
        System.arraycopy(serial.getBytes(StandardCharsets.US_ASCII), 0, r, 7, 13);
        byte[] clock = {20, 1, 1, 0, 0, 0};
        System.arraycopy(clock, 0, r, 20, clock.length);
        r[26] = (byte) status;
        byte[] tail = {3, 0x03, 0x58, 0x44};
        System.arraycopy(tail, 0, r, 27, tail.length);
        return r;
    }

    /** A new GATT connection from the app: offer the service, then come up a moment later. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        shadow.setGattCallback(new Link(shadow.getGattCallback()));
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt.getDevice())
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** Sits between the GATT and the app's callback, to answer what the app writes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            app.onCharacteristicWrite(gatt, characteristic, status);
            String answer = answer(new String(value, StandardCharsets.UTF_8));
            if (answer == null) {
                return;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i += 20) {
                app.onCharacteristicChanged(gatt, characteristic, Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
            }
        }
    }

    /** The answer to one command, or null for none. */
    private String answer(String command) {
        commands.add(command);
        String head = field(command, "HEAD");
        if ("12".equals(head) && "CONNECT".equals(field(command, "REQ"))) {
            return "RESP=CON-OK;";
        }
        if ("25".equals(head)) {
            time = field(command, "TIME");
            return "RESP=TIME-OK;";
        }
        if ("19".equals(head)) {
            return reset ? "RESP=BIND-RESTORE;" : "RESP=BIND-NORMAL;";
        }
        if ("18".equals(head)) {
            reset = false;
            return null;
        }
        if ("50".equals(head)) {
            ssid = base64(field(command, "SSID"));
            bssid = base64(field(command, "BSSID"));
            key = base64(field(command, "KEY"));
            return "RESP=WIFI-INFO-OK;RESP=WIFI-CONNECT;";
        }
        return null;
    }

    /** The value of NAME=value; in a command (split at the first "="), or null. */
    private static String field(String command, String name) {
        for (String part : command.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1);
            }
        }
        return null;
    }

    private static String base64(String value) {
        return value == null ? null : new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
