/*
 * Checks the Work tab's module grid and the QR scanner. Every test starts signed in, with camera
 * and storage permissions granted. Codes reach the scanner in one of two ways. One is a picture
 * chosen through the document picker, whose result is handed back by hand. The other is a decoded
 * string pushed straight into ZXingView.onFrameDecoded. The scanner's reaction is read from the
 * screen it starts, an alert dialog, a toast, or the JSON the fake server recorded. Codes are
 * built as Base64 of JSON, with a codeType suffix for web-login and visitor codes.
 */
package com.quanetia.biocloud;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.business.ui.common.QrScanActivity;
import com.quanetia.biocloud.business.ui.work.QRCodeLoginActivity;
import com.quanetia.biocloud.business.ui.work.access.AccessControlMenuActivity;
import com.quanetia.biocloud.business.ui.work.attendance.AttendanceMenuActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceMainActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceSetUpActivity;
import com.quanetia.biocloud.business.ui.work.health.HealthMenuActivity;
import com.quanetia.biocloud.business.ui.work.visitor.VisitorMenuActivity;
import com.quanetia.biocloud.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.texts;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static com.quanetia.biocloud.AttendanceTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Work tab's modules and the QR scanner: web login, device and visitor codes. */
@RunWith(RobolectricTestRunner.class)
public class WorkQrTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn();
        // Granted up front, so the scanner and the picture picker can open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    /** The main screen with its Work tab shown and the modules arrived. */
    private Activity workTab() {
        Activity main = launch(MainContentActivity.class, null);
        click(main, R.id.tv_tab_work);
        // The grid only fills once the modules have arrived, so callers always get a populated
        // grid.
        waitFor(() -> ((GridView) main.findViewById(R.id.gv_menu)).getCount() > 0);
        return main;
    }

    private Activity scanner() throws Exception {
        Activity main = workTab();
        // iv_right on the Work tab opens the scanner.
        click(main, R.id.iv_right);
        return next(main);
    }

    private JsonObject params(String path) {
        // last gives null for a path never requested, as assertNull checks elsewhere, so this
        // would throw a NullPointerException.
        return JsonParser.parseString(app.server.last(path).body).getAsJsonObject()
                .getAsJsonObject("payload").getAsJsonObject("params");
    }

    private static String base64(String text) {
        // NO_WRAP keeps the output on one line, so no line break ends up inside the code.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void workTabListsTheAllowedModulesAndOpensEach() throws Exception {
        Activity main = workTab();
        GridView grid = main.findViewById(R.id.gv_menu);
        // Five modules are expected, and the loop below checks them in grid order.
        waitFor(() -> grid.getChildCount() == 5);
        assertTrue(texts(main).containsAll(Arrays.asList(string(R.string.menu_work_attendance),
                string(R.string.menu_work_access), string(R.string.menu_work_device),
                string(R.string.menu_work_visitor), string(R.string.menu_work_health))));
        Class<?>[] opened = {AttendanceMenuActivity.class, AccessControlMenuActivity.class,
                DeviceMainActivity.class, VisitorMenuActivity.class, HealthMenuActivity.class};
        for (int i = 0; i < opened.length; i++) {
            // Each click is matched against the next started activity in turn, so position i must
            // open opened[i].
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aWebLoginQrPictureIsConfirmedThenSignsTheWebIn() throws Exception {
        Activity scan = scanner();
        // Base64 JSON followed by codeType=10 leads to the web-login confirm screen, as checked
        // below.
        String code = base64("{\"session\":\"web-77\"}") + "&codeType=10";
        // Draws the code into a 300 by 300 bitmap, one pixel per matrix cell, black where the cell
        // is set. It is then saved as PNG, so the scanner has to decode it from a file.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        File file = new File(scan.getCacheDir(), "web-login.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(scan, R.id.tv_title_right);
        // The album button opens the document picker. Its result is handed back by hand with the
        // file's Uri.
        Intent album = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Activity login = next(scan);
        assertTrue(login instanceof QRCodeLoginActivity);
        // Reaching the confirm screen already sends the raw code to the confirm endpoint, before
        // the user confirms.
        assertEquals(code, params("/api/acm/web/v1/public/qrcode/confirm").get("qrCodeValue").getAsString());
        click(login, R.id.rl_qrcode_login_confirm);
        Activity main = next(login);
        assertTrue(main instanceof MainContentActivity);
        assertTrue(login.isFinishing()); // nothing left to confirm twice
        JsonObject sent = params("/api/acm/web/v1/qrCode/login");
        assertEquals(code, sent.get("qrCodeValue").getAsString());
        // The login request carries the code and the stored token with a Bearer prefix.
        assertEquals("Bearer " + SpUtils.getString(main, "token", ""), sent.get("accessToken").getAsString());
    }

    @Test
    public void aDeviceQrLeadsToTheDeviceSetUp() throws Exception {
        Activity scan = scanner();
        ((ZXingView) scan.findViewById(R.id.zxingview)).onFrameDecoded(base64("{\"sn\":\"SN-F20-0042\",\"key\":\"k-42\"}"));
        Activity setUp = next(scan);
        assertTrue(setUp instanceof DeviceSetUpActivity);
        assertEquals("SN-F20-0042", setUp.getIntent().getStringExtra("serialNumber"));
        assertEquals("k-42", setUp.getIntent().getStringExtra("deviceSecukey"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aVisitorQrChecksTheVisitorIn() throws Exception {
        Activity menu = launch(VisitorMenuActivity.class, null);
        // Waits until the scan row is shown before clicking it.
        waitFor(() -> menu.findViewById(R.id.rl_scan_qr).isShown());
        click(menu, R.id.rl_scan_qr);
        Activity scan = next(menu);
        ZXingView camera = scan.findViewById(R.id.zxingview);
        // A visitor-type code whose content is not JSON is refused with qr_failed.
        camera.onFrameDecoded(base64("not a visitor") + "&codeType=11");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(string(R.string.qr_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Rescan dismisses the dialog, so the camera's next frame is handled again.
        button(string(R.string.rescan)).performClick();
        camera.onFrameDecoded(base64("{\"id\":\"ap-2201\"}") + "&codeType=11");
        waitFor(scan::isFinishing);
        assertEquals(string(R.string.visitor_check_in_success), ShadowToast.getTextOfLatestToast());
        // The id from the code is sent as visitorAppointId, and the whole body must match exactly.
        assertEquals("{\"payload\":{\"params\":{\"visitorAppointId\":\"ap-2201\"}}}",
                app.server.last("/api/vis/app/v1/appoints/scan").body);
    }

    /** The buttons of the latest dialog, by text. */
    private static android.widget.Button button(String text) {
        // Treats the latest alert dialog's view as a group of Buttons. A child that is not a
        // Button throws ClassCastException, and no match throws an AssertionError naming the text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup buttons = (android.view.ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((android.widget.Button) buttons.getChildAt(i)).getText().toString().equals(text)) {
                return (android.widget.Button) buttons.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void aDeviceQrWithoutKeyAsksOnceToRescan() throws Exception {
        Activity scan = scanner();
        ZXingView camera = scan.findViewById(R.id.zxingview);
        // A device code without a key is refused with the device-model prompt.
        camera.onFrameDecoded(base64("{\"sn\":\"SN-F20-0042\"}"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(string(R.string.admin_device_setup_must_device_model),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A second frame while the prompt is up must not open another dialog. The looper is idled
        // so that any posted dialog would have shown.
        camera.onFrameDecoded(base64("{\"sn\":\"SN-F20-0042\"}"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Counts every dialog shown in this test, so exactly one means the repeated frame was
        // ignored.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        button(string(R.string.rescan)).performClick();
        camera.onFrameDecoded(base64("{\"sn\":\"SN-F20-0042\",\"key\":\"k-42\"}"));
        assertTrue(next(scan) instanceof DeviceSetUpActivity);
    }

    @Test
    public void aPictureWithoutACodeOrAForeignCodeIsRefused() throws Exception {
        Activity scan = scanner();
        File file = new File(scan.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 100 by 100 picture holds no code and must give qr_not_found.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(scan, R.id.tv_title_right);
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(string(R.string.qr_not_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        button(string(R.string.rescan)).performClick();
        ((ZXingView) scan.findViewById(R.id.zxingview)).onFrameDecoded("abc&type=10");
        // Waits for a second dialog, because the first one stays in the shown list.
        waitFor(() -> ShadowAlertDialog.getShownDialogs().size() == 2);
        assertEquals(string(R.string.qr_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Exit closes the scanner instead of rescanning.
        button(string(R.string.exit)).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aRefusedWebLoginShowsTheFailureAndItsButtonCloses() throws Exception {
        // The login endpoint replies with an error code, so confirming must fail.
        app.server.override("/api/acm/web/v1/qrCode/login", "{\"code\":\"E1400001\",\"message\":\"QR code expired\"}");
        Activity scan = scanner();
        ((ZXingView) scan.findViewById(R.id.zxingview)).onFrameDecoded(base64("{}") + "&codeType=10");
        Activity login = next(scan);
        click(login, R.id.rl_qrcode_login_confirm);
        // On failure the screen swaps in the failure message and the failure button label.
        waitFor(() -> texts(login).contains(string(R.string.common_login_qrcode_fail)));
        assertTrue(texts(login).contains(string(R.string.common_login_qrcode_btn_fail)));
        // The same button now closes the screen instead of retrying, so only one login request
        // reaches the server.
        click(login, R.id.rl_qrcode_login_confirm);
        assertTrue(login.isFinishing());
        assertEquals(1, app.server.requests().stream().filter(r -> r.path.equals("/api/acm/web/v1/qrCode/login")).count());
    }
}
