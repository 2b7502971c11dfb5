/*
 * Drives the device screens against the CloudServer and, for the Bluetooth flows, against
 * BleDevice radios. setUp skips the sign-in screen by storing the server address, a token the
 * server issued and the ids directly through SpUtils. Most tests move between screens with
 * AppDriver.launch and next, then read the JSON a request carried with params and values. The
 * Bluetooth tests build screens through launchBluetooth, whose controllers tearDown pauses, stops
 * and destroys before the server stops, and because bluetoothOn pauses the choreographer,
 * waitRunning and nextRunning advance the main looper 20 ms at a time while polling.
 */
package com.quanetia.biocloud;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanetia.biocloud.business.ui.work.device.DeviceAddActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceBleActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceBleWifiSettingActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceMainActivity;
import com.quanetia.biocloud.business.ui.work.device.DevicePersonAddActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceSetUpActivity;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubdevice.BleDevice;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.texts;
import static com.quanetia.biocloud.AppDriver.type;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices: list and detail, adding one, its people and templates, as a signed-in admin.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Paths of the device list query and of the two bind endpoints whose bodies pick reads back.
     */
    private static final String LIST = "/api/thing/app/v1/members/company/list";
    private static final String EMPLOYEES_BIND = "/api/thing/app/v1/members/device/employees/bind";
    private static final String ADMINS_BIND = "/api/thing/app/v1/members/device/admins/bind";

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        SpUtils.putData(context, "commonIp", app.server.url());
        HttpConfig.getInstance().setCommonIP(app.server.url());
        // A token issued by the server for the account, so requests are authorised without a login
        // round trip.
        SpUtils.putData(context, "token", app.server.tokenFor("alice@example.com"));
        SpUtils.putData(context, "employeeId", "1001");
        SpUtils.putData(context, "userId", "u-1001");
    }

    @After
    public void tearDown() {
        // Leaving the Bluetooth screens lets go of the radio and of the Bluetooth event bus.
        for (ActivityController<?> screen : bluetoothScreens) {
            screen.pause().stop().destroy();
        }
        app.server.stop();
    }

    /**
     * The scanning screen's waves repeat for ever, so its frames keep to the test's clock (a
     * paused choreographer) and waiting lets that clock run, a frame at a time.
     */
    private static void waitRunning(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll advances the paused main looper by 20 ms, running due frames and posted
            // tasks before checking, so repeating animations and delayed work still move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Controllers of the screens started by launchBluetooth, newest first because each is inserted
     * at index 0, which is the order tearDown ends them in.
     */
    private final List<ActivityController<?>> bluetoothScreens = new ArrayList<>();

    private Activity launchBluetooth(Class<? extends Activity> screen, Intent intent) {
        // setup() creates, starts, resumes and shows the screen; keeping the controller lets
        // tearDown end its lifecycle later.
        bluetoothScreens.add(0, Robolectric.buildActivity(screen, intent).setup());
        return bluetoothScreens.get(0).get();
    }

    /** AppDriver.next while the clock runs. */
    private Activity nextRunning(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the captured one is the start made since
        // the previous call.
        waitRunning(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started screen is rebuilt from the intent's class name with that same intent, so
        // extras such as the serial number reach it.
        return launchBluetooth(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
    }

    /** The row at this position of the screen's list, once the list shows it. */
    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Unlike AttendanceTest.row, no layout is forced here; it waits for the holder the
        // screen's own layout binds.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen a click on this view of the given screen opens. */
    private static Activity open(Activity screen, int id) throws Exception {
        click(screen, id);
        return next(screen);
    }

    /** Hands a screen's result back to the one that asked for it, as Android does. */
    private static void returnResult(Activity from, Activity to) {
        // Pops the intent the receiving screen started for a result and hands it the sender's
        // result code and intent, which triggers its onActivityResult; each call uses up one
        // pending request, so it must follow the sender setting its result.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** payload.params of the newest request to the path, once it has come. */
    private JsonObject params(String path) {
        // Waits for any request to the path, then reads payload.params from the newest body.
        waitFor(() -> app.server.last(path) != null);
        return JsonParser.parseString(app.server.last(path).body).getAsJsonObject()
                .getAsJsonObject("payload").getAsJsonObject("params");
    }

    /** The named values of a JSON object, joined by spaces. */
    private static String values(JsonObject o, String... names) {
        // The names id and deviceName over an object holding dev-1 and Main entrance give "dev-1
        // Main entrance"; a missing name makes o.get return null and throws NullPointerException.
        return Arrays.stream(names).map(n -> o.get(n).getAsString()).collect(Collectors.joining(" "));
    }

    private Activity frontDoor() throws Exception {
        // Opens the first device's detail and waits for its name, serial and both counts, so
        // callers start on a filled detail screen.
        Activity list = launch(DeviceMainActivity.class, null);
        row(list, R.id.rcl_view, 0).performClick();
        Activity detail = next(list);
        waitFor(() -> texts(detail).containsAll(Arrays.asList("Front door", "CQZ7232460001", "4", "2")));
        return detail;
    }

    @Test
    public void deviceListShowsTheServersDevicesAndSearchSendsTheText() {
        Activity list = launch(DeviceMainActivity.class, null);
        waitFor(() -> texts(list).containsAll(Arrays.asList("Front door", "Warehouse gate", "Reception")));
        EditText search = list.findViewById(R.id.et_search);
        shadowOf(list).setCurrentFocus(search); // the field the user tapped
        search.setText("MB460");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search ends in a list request whose body carries the typed text under
        // deviceNameOrModel.
        waitFor(() -> app.server.last(LIST).body.contains("\"deviceNameOrModel\":\"MB460\""));
    }

    @Test
    public void renamingSwitchingOfflineNoticesAndDeletingADevice() throws Exception {
        Activity detail = frontDoor();
        Activity name = open(detail, R.id.ll_device_name);
        type(name, R.id.et_device_setting_name, "Main entrance");
        click(name, R.id.rl_save);
        // Waiting for the name screen to finish lets the save complete before its request and
        // result are read.
        waitFor(name::isFinishing);
        assertEquals("dev-1 Main entrance", values(params("/api/thing/app/v1/members/name/update"), "id", "deviceName"));
        // Delivers the rename result to the detail, which then shows the new name.
        returnResult(name, detail);
        assertTrue(texts(detail).contains("Main entrance"));
        click(detail, R.id.iv_admin_offline_notice); // on for this device, so it goes off
        assertEquals("dev-1 0", values(params("/api/thing/app/v1/members/device/offlineMessageSettings"), "id", "offlineNotifiation"));

        // The title's right icon opens the delete confirmation; confirming finishes the detail and
        // sends a DELETE for the device id.
        click(detail, R.id.iv_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(detail::isFinishing);
        assertEquals("DELETE", app.server.last("/api/thing/app/v1/members/dev-1").method);
    }

    @Test
    public void addingADeviceByItsQrCodeThroughSetUpPostsTheChosenAreaAndTimeZone() throws Exception {
        // Granted up front so the scanner screen opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = launch(DeviceMainActivity.class, null);
        click(list, R.id.iv_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_scan_qr_code).performClick();
        Activity scan = next(list);
        ((ZXingView) scan.findViewById(R.id.zxingview)).onFrameDecoded(android.util.Base64.encodeToString(
                "{\"sn\":\"CQZ7232460123\",\"key\":\"9d41c7\"}".getBytes(), android.util.Base64.NO_WRAP));
        Activity setUp = next(scan);
        waitFor(() -> texts(setUp).containsAll(Arrays.asList("Head office", "(UTC-05:00) Eastern Time")));

        // Leaving the first area picker by back must finish it without starting anything; its
        // pending for-result request is then drained so the later returnResult pairs with the
        // second picker.
        Activity picked = open(setUp, R.id.rl_select_area);
        click(picked, R.id.iv_back);
        assertTrue(picked.isFinishing());
        assertNull(shadowOf(picked).getNextStartedActivity()); // back starts no second set-up
        shadowOf(setUp).getNextStartedActivityForResult(); // the closed picker's request
        Activity areas = open(setUp, R.id.rl_select_area);
        // The third rows of the area and time-zone lists replace the defaults shown on set-up.
        row(areas, R.id.rcl_view, 2).performClick();
        returnResult(areas, setUp);
        Activity zones = open(setUp, R.id.rl_select_time_zone);
        row(zones, R.id.rcl_view, 2).performClick();
        returnResult(zones, setUp);
        assertTrue(texts(setUp).containsAll(Arrays.asList("Branch office", "(UTC+08:00) Beijing")));
        type(setUp, R.id.et_device_name, "Side door");
        click(setUp, R.id.btn_complete);
        // The add request carries the scanned serial and key, the typed name and the ids of the
        // chosen area and zone.
        assertEquals("CQZ7232460123 9d41c7 Side door area-3 Asia/Shanghai", values(params("/api/thing/app/v1/members"),
                "deviceSn", "secuKey", "deviceName", "areaId", "zoneId"));
        // Completing set-up returns to the device list.
        assertTrue(next(setUp) instanceof DeviceMainActivity);
    }

    @Test
    public void addingADeviceByItsSerialNumberRefusesAWrongKeyThenOpensSetUp() throws Exception {
        Activity list = launch(DeviceMainActivity.class, null);
        click(list, R.id.iv_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_sn).performClick();
        Activity add = next(list);
        assertTrue(add instanceof DeviceAddActivity);
        type(add, R.id.et_serial_number, "CQZ7232460999");
        type(add, R.id.et_secukey, "0000");
        click(add, R.id.rl_submit);
        // A short key is refused with the device-model toast, compared through the string
        // resource, and no set-up screen starts.
        waitFor(() -> AttendanceTest.string(R.string.admin_device_setup_must_device_model).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(add).getNextStartedActivity());
        // With the longer key the submit succeeds, the server is asked for the serial's
        // information and set-up shows the model.
        type(add, R.id.et_secukey, "5f2b9c1e7a3d4e60");
        click(add, R.id.rl_submit);
        Activity setUp = next(add);
        assertTrue(setUp instanceof DeviceSetUpActivity);
        assertTrue(app.server.last("/api/oper/app/v1/members/CQZ7232460999/information") != null);
        waitFor(() -> texts(setUp).contains("SpeedFace-V5L"));
        click(setUp, R.id.iv_back);
        assertTrue(setUp.isFinishing());
    }

    /** Ticks the rows of a people picker and confirms; returns what the confirm sent. */
    private JsonObject pick(Activity picker, String path, int... rows) {
        for (int r : rows) {
            row(picker, R.id.rcl_view, r).performClick();
        }
        click(picker, R.id.tv_select_ok);
        waitFor(picker::isFinishing);
        return params(path);
    }

    @Test
    public void bindingAndUnbindingUsersAndAdmins() throws Exception {
        Activity detail = frontDoor();
        Activity users = open(detail, R.id.rl_device_person);
        waitFor(() -> texts(users).containsAll(Arrays.asList("Alice Anderson", "Dan Davis", "Eve Evans")));
        // Adding binds the first offered person: the body holds the area id, one added employee id
        // and an empty remove list.
        JsonObject bind = pick(open(users, R.id.tv_add_person), EMPLOYEES_BIND, 0);
        assertEquals("area-1 [\"1002\"] []", values(bind, "areaId") + " " + bind.get("addEmployeeIds") + " " + bind.get("removeEmployeeIds"));
        // Deleting the second person sends an empty add list and that employee in the remove list.
        JsonObject unbind = pick(open(users, R.id.tv_delete_person), EMPLOYEES_BIND, 1);
        assertEquals("[] [\"1004\"]", unbind.get("addEmployeeIds") + " " + unbind.get("removeEmployeeIds"));

        Activity admins = open(detail, R.id.rl_device_admin);
        waitFor(() -> texts(admins).containsAll(Arrays.asList("Alice Anderson", "Dan Davis")));
        // Admin binds send a list of entries; the added admin carries devicePermission 14 and the
        // removed one carries 0, each with the device, account and employee ids.
        JsonObject added = pick(open(admins, R.id.tv_add_person), ADMINS_BIND, 0).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("dev-1 acc-1005 1005 14", values(added, "deviceId", "id", "employeeId", "devicePermission"));
        JsonObject removed = pick(open(admins, R.id.tv_delete_person), ADMINS_BIND, 1).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("dev-1 acc-1004 1004 0", values(removed, "deviceId", "id", "employeeId", "devicePermission"));
    }

    @Test
    public void addingAdminsSendsOnlyTheTickedOnes() {
        // userType 2 with the area and device ids opens the picker directly so that its confirm
        // posts to the admins bind path.
        Intent intent = new Intent().putExtra("userType", 2).putExtra("areaId", "area-1").putExtra("deviceId", "dev-1");
        Activity picker = launch(DevicePersonAddActivity.class, intent);
        row(picker, R.id.rcl_view, 0).performClick();
        row(picker, R.id.rcl_view, 0).performClick(); // Eve ticked, then unticked
        row(picker, R.id.rcl_view, 1).performClick();
        // Only the still-ticked row's employee id is in the sent list.
        assertEquals("[\"1007\"]", pick(picker, ADMINS_BIND).getAsJsonArray("list").asList().stream()
                .map(e -> e.getAsJsonObject().get("employeeId")).collect(Collectors.toList()).toString());
    }

    @Test
    public void addingEveryAdminOneByOneTicksSelectAll() {
        Intent intent = new Intent().putExtra("userType", 2).putExtra("areaId", "area-1").putExtra("deviceId", "dev-1");
        Activity picker = launch(DevicePersonAddActivity.class, intent);
        row(picker, R.id.rcl_view, 0).performClick();
        row(picker, R.id.rcl_view, 1).performClick();
        // Ticking every offered row one by one sets the select-all box, and confirming sends two
        // entries with none doubled.
        assertTrue(((CheckBox) picker.findViewById(R.id.ck_choose_all_person)).isChecked());
        assertEquals(2, pick(picker, ADMINS_BIND).getAsJsonArray("list").size()); // each admin once
    }

    @Test
    public void removingAFingerprintTemplate() throws Exception {
        Activity templates = open(frontDoor(), R.id.ll_device_enroll);
        View alice = row(templates, R.id.rlc_view, 0);
        assertTrue(alice.isShown()); // the list area shows once the first page is in
        alice.performClick(); // Alice has two fingerprints
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The enroll command is awaited among the messages recorded by app.server.fingerprints()
        // rather than in the request log.
        waitFor(() -> enroll() != null);
        JsonObject p = enroll().getAsJsonObject("payload").getAsJsonObject("params");
        assertEquals("CQZ7232460001 A1001 1", values(p, "sn", "employeeNo", "isCover")); // cover: the old one goes
        // After the removal the fingerprint dialog shows its hint.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finger_hint).isShown());
    }

    @Test
    public void aTemplateSearchAfterAMorePageReplacesTheList() throws Exception {
        String path = "/api/thing/app/v1/members/device/bioTemplate/queryByEmployee";
        // Placeholders are total, current page, name and employee number; total 20 over pageSize
        // 16 leaves a second page, while total 1 fits in one.
        String page = "{\"code\":\"00000000\",\"payload\":{\"results\":{\"vo\":{\"total\":%d,\"curPage\":%d,\"pageSize\":16},"
                + "\"list\":[{\"empName\":\"%s\",\"employeeNo\":\"%s\",\"fingerCount\":0,\"facePhotoCount\":0}]}}}";
        app.server.override(path, String.format(page, 20, 1, "Alice Anderson", "A1001"));
        Activity templates = open(frontDoor(), R.id.ll_device_enroll);
        waitFor(() -> texts(templates).contains("Alice Anderson"));
        app.server.override(path, String.format(page, 20, 2, "Dan Davis", "A1004"));
        // mOnScrollListener is private, so reflection reaches it and an idle scroll state is fired
        // to load the next page as a real scroll would; renaming the field breaks this test.
        Field scroll = templates.getClass().getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((RecyclerView.OnScrollListener) scroll.get(templates)).onScrollStateChanged(templates.findViewById(R.id.rlc_view), RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> texts(templates).containsAll(Arrays.asList("Alice Anderson", "Dan Davis")));
        app.server.override(path, String.format(page, 1, 1, "Eve Evans", "A1005"));
        EditText search = templates.findViewById(R.id.et_search);
        shadowOf(templates).setCurrentFocus(search);
        search.setText("Eve");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search must restart at page 1 with the typed text, and the checks after it prove the
        // earlier rows were replaced rather than appended.
        waitFor(() -> app.server.last(path).body.contains("\"curPage\":1") && app.server.last(path).body.contains("Eve"));
        waitFor(() -> texts(templates).contains("Eve Evans"));
        assertTrue(Collections.disjoint(texts(templates), Arrays.asList("Alice Anderson", "Dan Davis")));
    }

    private JsonObject enroll() {
        // First recorded message naming pers.finger.enroll, or null while none has come.
        return app.server.fingerprints().messages().stream()
                .filter(m -> m.toString().contains("pers.finger.enroll")).findFirst().orElse(null);
    }

    private BluetoothAdapter bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Pausing the choreographer ties frames to the looper's clock, so endless animations
        // advance only when waitRunning or idleFor moves time.
        ShadowChoreographer.setPaused(true);
        return adapter;
    }

    @Test
    public void bluetoothFindsTheDeviceReadsItsSerialAndSendsTheWifiSettings() throws Exception {
        bluetoothOn();
        // A free device advertising signal strength -58; its stored Wi-Fi values and received
        // commands are read at the end.
        BleDevice device = new BleDevice("C4:4F:33:00:00:01", "CQZ7232460099", -58, 0, true).switchOn();
        // One scanned network, which the Wi-Fi screen lists for the device.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Office", "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));

        Activity list = launch(DeviceMainActivity.class, null);
        click(list, R.id.iv_title_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_discover_ble).performClick();
        Activity ble = nextRunning(list);
        assertTrue(ble instanceof DeviceBleActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the scan takes ten seconds
        Activity wifi = nextRunning(ble);
        assertTrue(wifi instanceof DeviceBleWifiSettingActivity);
        // Before Wi-Fi set-up the cloud entry for the found serial is deleted.
        assertEquals("DELETE", app.server.last("/api/thing/app/v1/members/sn/CQZ7232460099").method);
        waitRunning(() -> texts(wifi).contains("SpeedFace-V5L") && texts(wifi).contains("Office"));
        assertTrue(texts(wifi).contains("CQZ7232460099"));

        type(wifi, R.id.et_wifi_pwd, "secret123");
        click(wifi, R.id.btn_wifi_ok);
        Activity setUp = nextRunning(wifi);
        assertTrue(setUp instanceof DeviceSetUpActivity);
        assertNull(shadowOf(wifi).getNextStartedActivity()); // one set-up screen, with the serial
        assertEquals("CQZ7232460099", setUp.getIntent().getStringExtra("serialNumber"));
        assertTrue(texts(setUp).contains("SpeedFace-V5L"));
        // The device received the network name, BSSID and password typed on the Wi-Fi screen.
        assertEquals("Office aa:bb:cc:dd:ee:01 secret123", device.ssid + " " + device.bssid + " " + device.key);
        // connect, clock, restore status, then the bind update once the cloud dropped the old entry, Wi-Fi
        assertEquals("[HEAD=12, HEAD=25, HEAD=19, HEAD=18, HEAD=50]",
                device.commands().stream().map(c -> c.substring(0, c.indexOf(';'))).collect(Collectors.toList()).toString());
    }

    @Test
    public void theNearestOfTheFreeDevicesIsConnectedAndABoundOneIsLeftAlone() {
        // Three free devices at -80, -50 and -70 dBm and a bound one at -40: the strongest signal
        // belongs to the bound one, so the app must skip it and pick -50, since -50 > -70 > -80.
        BluetoothAdapter adapter = bluetoothOn();
        launchBluetooth(DeviceBleActivity.class, null);
        new BleDevice("C4:4F:33:00:00:02", "CQZ7232460002", -80, 0, false).switchOn();
        new BleDevice("C4:4F:33:00:00:03", "CQZ7232460003", -50, 0, false).switchOn();
        new BleDevice("C4:4F:33:00:00:04", "CQZ7232460004", -70, 0, false).switchOn();
        new BleDevice("C4:4F:33:00:00:05", "CQZ7232460005", -40, BleDevice.BOUND, false).switchOn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A device counts as connected when a GATT connection was opened on it; only the one
        // ending in 03 has one.
        assertEquals("[03]", Arrays.asList("02", "03", "04", "05").stream()
                .filter(n -> !shadowOf(adapter.getRemoteDevice("C4:4F:33:00:00:" + n)).getBluetoothGatts().isEmpty())
                .collect(Collectors.toList()).toString());
    }

    @Test
    public void withOnlyABoundDeviceAroundTheAppOffersToScanAgain() {
        bluetoothOn();
        new BleDevice("C4:4F:33:00:00:05", "CQZ7232460005", -40, BleDevice.BOUND, false).switchOn();
        Activity ble = launchBluetooth(DeviceBleActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // With no free device after the ten-second scan, an alert offers a new scan, and
        // waitRunning lets frames run until it appears.
        waitRunning(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(ble.getString(R.string.admin_device_ble_scan_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
