/*
 * Tests the home tab's punch flow. Each test fixes the device's last-known GPS location, launches
 * the main screen, and waits until the home fragment has resolved an address; it then clicks check
 * in, check out or report and reads the JSON params of the requests recorded by AppDriver's
 * server. A Robolectric shadow replaces Geocoder, so every reverse lookup gives the same address
 * line. Tests override the server's current-state reply to choose the state and punch id the home
 * screen receives.
 */
package com.quanetia.biocloud;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.texts;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static com.quanetia.biocloud.AttendanceTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home (job 9): check in and out at a work location, out of range, a report with a gallery picture,
 * today's punches; signed in as alice (employee 1001), the stand-in's Head office at 52.3702, 4.8952.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.PlaceGeocoder.class)
public class HomeTest {

    /** The device's geocoder names every place "Canal Street 3". */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one address each time.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Canal Street 3");
            return Collections.singletonList(address);
        }
    }

    /**
     * Path of the state reply that tests override to set the state and punch id the home screen
     * gets.
     */
    private static final String STATE = "/api/att/app/v1/employees/current/state";
    private static final String TRACKS = "/api/att/app/v1/employees/punch/tracks";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn();
        // Grants location, storage and camera permissions before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    /** The device is at lat, lng, where the home tab is opened. */
    private Activity openHomeAt(double lat, double lng) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turns the GPS provider on and sets its last-known location before launch, so the home
        // tab's first fix is this point.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity main = launch(MainContentActivity.class, null);
        // The home fragment is registered under the tag "0".
        Object home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("0");
        // Reads the private locationAddress field, and waits until it is set and the address view
        // has text, so that clicks made later see a resolved location.
        Field located = home.getClass().getDeclaredField("locationAddress");
        located.setAccessible(true);
        waitFor(() -> {
            try {
                return located.get(home) != null
                        && ((TextView) main.findViewById(R.id.tv_map_address)).getText().length() > 0;
            } catch (IllegalAccessException e) {
                // Rethrows as an AssertionError so that the lambda needs no checked exception and
                // the test fails at once.
                throw new AssertionError(e);
            }
        });
        return main;
    }

    private static String state(String state, String id) {
        // Builds a success reply with the given state and punch id and a fixed punch time.
        return "{\"code\":\"00000000\",\"message\":\"success\",\"payload\":{\"results\":{\"id\":\"" + id
                + "\",\"currentState\":\"" + state + "\",\"punchDateTime\":1793790000000}}}";
    }

    private JsonObject sent(String path) {
        waitFor(() -> app.server.last(path) != null);
        // Returns payload.params of the newest body on the path; a body that is not this JSON
        // shape throws.
        return JsonParser.parseString(app.server.last(path).body).getAsJsonObject()
                .getAsJsonObject("payload").getAsJsonObject("params");
    }

    private static boolean shown(Activity activity, int id) {
        // Checks only this view's own visibility, not its parents' as isShown does.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void checkingInAndOutAtTheWorkLocation() throws Exception {
        // About 36 m from the work location: 0.0003° of latitude is about 33 m, and 0.0002° of
        // longitude at this latitude is about 14 m.
        Activity main = openHomeAt(52.3705, 4.8950);
        assertTrue(texts(main).contains("Head office"));
        // Set before the click, so the state that loads after check-in is work-out with punch
        // pk-200.
        app.server.override(STATE, state("work-out", "pk-200"));
        click(main, R.id.rl_check_in);
        JsonObject in = sent("/api/att/app/v1/employees/checkin");
        assertEquals("1001", in.get("employeeId").getAsString());
        assertEquals(52.3705, in.get("latitude").getAsDouble(), 1e-9);
        assertEquals(4.8950, in.get("longitude").getAsDouble(), 1e-9);
        assertEquals("Canal Street 3", in.get("location").getAsString());
        // location is the geocoder's line, while destination is the work location's address from
        // the server.
        assertEquals("1 Canal Street, Amsterdam", in.get("destination").getAsString());
        waitFor(() -> shown(main, R.id.rl_check_out) && !shown(main, R.id.rl_check_in));
        assertEquals("pk-200", sent(TRACKS).get("punchId").getAsString()); // the shift's first point

        app.server.override(STATE, state("work-in", "pk-201"));
        click(main, R.id.rl_check_out);
        // Check-out carries pk-200, the id loaded after check-in, not pk-201, which only later
        // loads would return.
        assertEquals("pk-200", sent("/api/att/app/v1/employees/checkout").get("punchId").getAsString());
        waitFor(() -> app.server.requests().stream().filter(r -> r.path.equals(TRACKS)).count() == 2);
        assertEquals("pk-200", sent(TRACKS).get("punchId").getAsString());
        waitFor(() -> shown(main, R.id.rl_check_in) && !shown(main, R.id.rl_check_out));
    }

    @Test
    public void outsideEveryWorkLocationTheCheckInIsRefused() throws Exception {
        // About 2.2 km north of the work location, since 0.0198° of latitude is about 2.2 km.
        Activity main = openHomeAt(52.3900, 4.8950);
        click(main, R.id.rl_check_in);
        assertEquals(string(R.string.user_out_off_range), ShadowToast.getTextOfLatestToast());
        // No check-in request is recorded at all.
        assertNull(app.server.last("/api/att/app/v1/employees/checkin"));
    }

    @Test
    public void aReportCarriesAPicturePickedFromTheGallery() throws Exception {
        // Set before launch, so the first state load is already work-out and the report button
        // shows.
        app.server.override(STATE, state("work-out", "pk-300"));
        Activity main = openHomeAt(52.3705, 4.8950);
        waitFor(() -> shown(main, R.id.tv_report));
        click(main, R.id.tv_report);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imageviewadd) != null);
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.imageviewadd).performClick();
        // A second dialog, different from the edit dialog, offers the picture source.
        waitFor(() -> ShadowDialog.getLatestDialog() != edit && ShadowDialog.getLatestDialog().findViewById(R.id.tv_local) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // Writes a real PNG into the cache so that the app can decode the picture at the returned
        // file Uri.
        File picture = new File(main.getCacheDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((TextView) edit.findViewById(R.id.commont_edittext)).setText("Site visit");
        edit.findViewById(R.id.tv_ok).performClick();

        JsonObject report = sent("/api/att/app/v1/employees/punch/attachments");
        // The upload is multipart, with the picture in the "files" field.
        assertTrue(app.server.last("/api/att/app/v1/common/attachments/upload").body.contains("name=\"files\""));
        assertEquals("pk-300", report.get("punchId").getAsString());
        assertEquals("Site visit", report.get("remark").getAsString());
        // The attachment URL is the one from the upload reply, under the server's own base URL.
        assertEquals(app.server.url() + "/static/ad1.png", report.getAsJsonArray("attachments").get(0).getAsString());
        waitFor(() -> !edit.isShowing());
        // A check-out made afterwards without the dialog carries no remark.
        click(main, R.id.rl_check_out);
        // The remark is sent as an empty string, not left out.
        assertEquals("", sent("/api/att/app/v1/employees/checkout").get("remark").getAsString());
    }

    @Test
    public void todaysPunchesShowTheFirstTwoTheServerSent() throws Exception {
        Activity main = openHomeAt(52.3705, 4.8950);
        waitFor(() -> texts(main).contains("Front door F22"));
        // Of today's punches, only the first two that the server sent are shown, with no
        // adjust-punch label and no empty-list label.
        assertTrue(texts(main).contains("12 Harbour Street"));
        assertFalse(texts(main).contains(string(R.string.timesheet_adjust_punch)));
        assertFalse(texts(main).contains(string(R.string.home_no_punches)));
    }
}
