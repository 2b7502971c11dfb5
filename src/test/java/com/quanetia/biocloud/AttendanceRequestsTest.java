/*
 * Robolectric tests of the attendance request, approval, team and biometric screens, each run
 * against a fresh local CloudServer with a saved session for alice. Each test launches a screen,
 * drives it with clicks, typed text and turns of the picker wheels, then checks either what the
 * screen shows or the JSON the app sent. The helpers work together: add opens a request form from
 * the list's add dialog, pick answers the picker dialog that a form opens, and sent waits for a
 * request to reach the server and returns its payload.params. setUp must run first because signIn
 * writes the server's URL.
 */
package com.quanetia.biocloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanetia.biocloud.business.ui.work.attendance.ApprovalsActivity;
import com.quanetia.biocloud.business.ui.work.attendance.AttendanceMenuActivity;
import com.quanetia.biocloud.business.ui.work.attendance.CommonApprovalsLeaveAddActivity;
import com.quanetia.biocloud.business.ui.work.attendance.CommonApprovalsManualAddActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyRequestActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyFaceActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyProfileActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyTeamActivity;
import com.quanetia.biocloud.business.ui.work.attendance.RequestApprovalInfoActivity;
import com.quanetia.biocloud.business.ui.work.attendance.SheetTeamAttendanceActivity;
import com.quanetia.biocloud.business.ui.work.attendance.SheetTeamTimeCardActivity;
import com.quanetia.biocloud.business.ui.work.attendance.TeamStatisticActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CloudServer;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.type;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static com.quanetia.biocloud.AttendanceTest.clickRow;
import static com.quanetia.biocloud.AttendanceTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Attendance II: requests, approvals, the team and biometrics, signed in as alice (employee 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRequestsTest {

    /**
     * The approvals path shared by the employee request calls; for example, REQUESTS +
     * "leave/requests" gives "/api/aprv/app/v1/employees/leave/requests".
     */
    private static final String REQUESTS = "/api/aprv/app/v1/employees/";
    /**
     * Built again for every test, so each test gets its own server and reset app singletons.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Starts the server and resets the app's process-wide state; signIn below needs
        // server.url(), so the order matters.
        app = new AppDriver();
        // Screens open as a signed-in alice, with no login screen in between.
        app.signIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether or not it failed, so no server outlives its
        // test.
        app.server.stop();
    }

    /** payload.params of the last request to this path, once it has arrived. */
    private JsonObject sent(String path) {
        // The app sends its calls off the main thread, so the check polls; waitFor fails the test
        // with "timed out" after ten seconds.
        waitFor(() -> app.server.last(path) != null);
        // The body must be JSON holding payload.params; if either member is missing, the test
        // fails with an exception instead of a clear assertion.
        return JsonParser.parseString(app.server.last(path).body).getAsJsonObject()
                .getAsJsonObject("payload").getAsJsonObject("params");
    }

    /**
     * Collects the views in depth-first pre-order, root included, into the list it was given, and
     * returns that list so calls can be chained.
     */
    private static List<View> views(View root, Class<?> type, List<View> found) {
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** In the picker showing now, turns wheel i by turns[i] rows and presses its select button. */
    private static void pick(int... turns) {
        // Assumes the dialog shown most recently is the picker.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheels are in layout order, so turns[0] moves the first wheel in the layout; pick()
        // moves nothing and only confirms the values shown, while pick(-1) moves the first wheel
        // back one row.
        List<View> wheels = views(root, NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < turns.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.get(i);
            wheel.setValue(wheel.getValue() + turns[i]);
        }
        for (View v : views(root, TextView.class, new ArrayList<>())) {
            // Compares against the localized select label, so every text view that shows that
            // label is clicked.
            if (((TextView) v).getText().toString().equals(string(R.string.picket_dialog_select))) v.performClick();
        }
    }

    /** Opens the add dialog of the request list and picks its entry (1 manual log, 2 leave, 3 overtime). */
    private Activity add(Activity list, int entry) throws Exception {
        // The title's right icon opens the dialog that offers the kinds of request.
        click(list, R.id.iv_title_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any entry other than 1 or 2 picks the third item.
        dialog.findViewById(entry == 1 ? R.id.tv_edit_1 : entry == 2 ? R.id.tv_edit_2 : R.id.tv_edit_3).performClick();
        // Waits for the form that the click starts and launches it, so the caller gets the form
        // activity.
        return next(list);
    }

    @Test
    public void leaveRequestReachesTheServerAsBuilt() throws Exception {
        Activity requests = launch(MyRequestActivity.class, null);
        Activity leave = add(requests, 2);
        assertTrue(leave instanceof CommonApprovalsLeaveAddActivity);
        // The leave types arrive from the server, and the first one is shown by default; the
        // fields are only driven after this has loaded.
        waitFor(() -> "Annual leave".equals(((TextView) leave.findViewById(R.id.tv_pay_code)).getText().toString()));
        // For a request of one's own there is no employee to choose.
        assertEquals(View.GONE, leave.findViewById(R.id.rl_employee).getVisibility());
        click(leave, R.id.ll_pay_code);
        // One row down on the type wheel gives the second type, which the server knows as "lt-2".
        pick(1);
        assertEquals("Sick leave", ((TextView) leave.findViewById(R.id.tv_pay_code)).getText().toString());
        click(leave, R.id.ll_star_time);
        // The start time is confirmed as shown, so it stays near the current time.
        pick();
        click(leave, R.id.ll_end_time);
        // One step forward on the first wheel of the end picker; the check below, of 365 or 366
        // days, shows that this wheel is the year.
        pick(1);
        type(leave, R.id.et_comments, "Flu");
        click(leave, R.id.tv_sure);

        JsonObject params = sent(REQUESTS + "leave/requests");
        assertEquals("1001", params.get("employeeId").getAsString());
        assertEquals("lt-2", params.get("payCodeId").getAsString());
        assertEquals("Flu", params.get("remark").getAsString());
        long start = params.get("startDateTime").getAsLong();
        // Whole days between end and start; for example, a span of 31,536,000,000 ms divided by
        // 86,400,000 gives 365, or 366 when the span crosses 29 February.
        long days = (params.get("endDateTime").getAsLong() - start) / (24 * 3600 * 1000L);
        assertTrue(days == 365 || days == 366);
        assertTrue(Math.abs(System.currentTimeMillis() - start) < 120_000);
        assertNull(params.get("approvalUserId"));
        waitFor(leave::isFinishing);
        // The saved request makes the list load again.
        waitFor(() -> app.server.requests().stream().filter(r -> r.path.endsWith("pending/requests")).count() == 2);
        // The last list load must come after the last save, which shows the reload follows the
        // request rather than racing it.
        assertTrue(app.server.requests().indexOf(app.server.last(REQUESTS + "pending/requests"))
                > app.server.requests().indexOf(app.server.last(REQUESTS + "leave/requests")));
    }

    @Test
    public void leaveRequestWithoutATypeIsRefused() throws Exception {
        // An empty list of leave types leaves the form with no pay code to send.
        app.server.override("/api/att/app/v1/employees/leave/types", "{\"code\":\"00000000\",\"payload\":{\"results\":{\"list\":[]}}}");
        Activity leave = add(launch(MyRequestActivity.class, null), 2);
        // Sure is pressed only once the types request has gone out.
        waitFor(() -> app.server.last("/api/att/app/v1/employees/leave/types") != null);
        click(leave, R.id.tv_sure);
        // The message is the two strings joined with a space; the manual form below joins them
        // with no space.
        assertEquals(string(R.string.please_select) + " " + string(R.string.please_select_pay_code), ShadowToast.getTextOfLatestToast());
        assertNull(app.server.last(REQUESTS + "leave/requests"));
    }

    @Test
    public void manualPunchRequest() throws Exception {
        Activity manual = add(launch(MyRequestActivity.class, null), 1);
        assertTrue(manual instanceof CommonApprovalsManualAddActivity);
        click(manual, R.id.tv_sure);
        // Pressing sure with no punch time only shows this toast.
        assertEquals(string(R.string.please_select) + string(R.string.please_select_puch_time), ShadowToast.getTextOfLatestToast());
        click(manual, R.id.ll_push_times);
        // One row back on the first wheel, which the check at the end shows to be about a year
        // earlier.
        pick(-1);
        click(manual, R.id.ll_status);
        // The second status row is check out, which goes out as adjustmentType "1".
        pick(1);
        assertEquals(string(R.string.timesheet_check_out), ((TextView) manual.findViewById(R.id.tv_status)).getText().toString());
        type(manual, R.id.et_comments, "Forgot my card");
        click(manual, R.id.tv_sure);

        JsonObject params = sent(REQUESTS + "adjustment/requests");
        assertEquals("1", params.get("adjustmentType").getAsString());
        assertEquals("1001", params.get("employeeId").getAsString());
        assertEquals("Forgot my card", params.get("remark").getAsString());
        assertTrue(params.get("adjustmentDateTime").getAsLong() < System.currentTimeMillis() - 364 * 24 * 3600 * 1000L);
    }

    @Test
    public void revokingAPendingRequest() throws Exception {
        Activity requests = launch(MyRequestActivity.class, null);
        // Row 0 is the pending request "bk-201", whose remark the detail screen shows as "Family
        // trip".
        clickRow(requests, R.id.rcl_view, 0);
        Activity info = next(requests);
        assertTrue(info instanceof RequestApprovalInfoActivity);
        waitFor(() -> "Family trip".equals(((TextView) info.findViewById(R.id.tv_request_info_leave_remark)).getText().toString()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_revoke).getVisibility());
        click(info, R.id.tv_revoke);

        JsonObject params = sent(REQUESTS + "requests/revoke");
        assertEquals("bk-201", params.get("businessKey").getAsString());
        assertEquals("1001", params.get("applicantId").getAsString());
        waitFor(info::isFinishing);
        // After the revoke, the list underneath holds one request fewer, leaving one.
        assertEquals(1, ((RecyclerView) requests.findViewById(R.id.rcl_view)).getAdapter().getItemCount());
    }

    @Test
    public void approvingAndRejectingFromTheApprovalsList() throws Exception {
        Activity approvals = launch(ApprovalsActivity.class, null);
        // Pass 0 approves and pass 1 rejects, both on the first row; a reject is sent to
        // "approvals/revoke".
        for (int decision = 0; decision < 2; decision++) {
            clickRow(approvals, R.id.rcl_view, 0);
            Activity info = next(approvals);
            assertEquals("Erin Wu", ((TextView) info.findViewById(R.id.tv_request_info_name)).getText().toString());
            assertEquals(View.VISIBLE, info.findViewById(R.id.ll_approve_btn).getVisibility());
            waitFor(() -> app.server.last("/api/aprv/app/v1/employees/requests/r-301") != null);
            // Typing waits until the detail answer has reached the screen.
            AppDriver.waitFor(() -> !((TextView) info.findViewById(R.id.tv_approvals_reason_time)).getText().toString().isEmpty());
            type(info, R.id.et_approve_comment, decision == 0 ? "Enjoy" : "Not this week");
            click(info, decision == 0 ? R.id.tv_approve : R.id.tv_reject);
            JsonObject params = sent(REQUESTS + (decision == 0 ? "approvals/approve" : "approvals/revoke"));
            assertEquals("bk-201", params.get("businessKey").getAsString());
            assertEquals(decision == 0 ? "Enjoy" : "Not this week", params.get("comment").getAsString());
            assertEquals("1001", params.get("employeeId").getAsString());
            waitFor(info::isFinishing);
        }
    }

    @Test
    public void teamStatisticsSwitchDayAndWeekAndOpenTheDetails() throws Exception {
        Activity team = launch(TeamStatisticActivity.class, null);
        // 12 present and 120:00 regular time are the server's team figures; a leave time with no
        // value shows the none_time string.
        waitFor(() -> "12".equals(((TextView) team.findViewById(R.id.tv_attendance_present_number)).getText().toString()));
        waitFor(() -> "120:00".equals(((TextView) team.findViewById(R.id.tv_time_sheet_regular_time)).getText().toString()));
        assertEquals(string(R.string.none_time), ((TextView) team.findViewById(R.id.tv_time_sheet_leave_time)).getText().toString());
        // Stepping forward one day must ask for the next day's figures; MONTH gets 1 added because
        // Calendar counts months from 0.
        click(team, R.id.iv_next);
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);
        AttendanceTest.request(app, "/api/att/app/v1/teams/attendance/daily/statistics", "searchDate=" + AttendanceTest.midnight(
                tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH) + 1, tomorrow.get(java.util.Calendar.DATE)));
        // The second tab switches to the timecard figures over a period.
        click(team, R.id.rb_2);
        AttendanceTest.request(app, "/api/att/app/v1/teams/timecard/duration/statistics",
                "startFromDate=" + AttendanceTest.midnightUtc(2026, 12, 1));

        click(team, R.id.rl_tc_overtime);
        Activity cards = next(team);
        assertTrue(cards instanceof SheetTeamTimeCardActivity);
        AttendanceTest.request(app, "/api/att/app/v1/teams/timecard/duration/statistics/list", "type=overtime");
        // The time card list asks for the current period, index 0.
        assertEquals(app.server.last("/api/att/app/v1/common/period/duration").query, "idx=0");
        assertEquals(java.util.Arrays.asList("Erin Wu", "Operations", "40:00"), AttendanceTest.rowTexts(cards, R.id.rcl_view, 0));

        click(team, R.id.rl_late_in);
        Activity late = next(team);
        assertTrue(late instanceof SheetTeamAttendanceActivity);
        AttendanceTest.request(app, "/api/att/app/v1/teams/attendance/daily/statistics/detail", "type=lateIn");
        // Row 1 of the late-in list is the second employee the server sends.
        assertEquals(java.util.Arrays.asList("Frank Osei", "Warehouse", "E-1003"), AttendanceTest.rowTexts(late, R.id.rcl_view, 1));
    }

    /** The profile of Erin (employee 1002) opened from my team, as an administrator sees it. */
    private Activity erinsProfile() throws Exception {
        Activity menu = launch(AttendanceMenuActivity.class, null);
        // Waits until the my team entry has become visible before clicking it.
        waitFor(() -> menu.findViewById(R.id.rl_my_team).getVisibility() == View.VISIBLE);
        click(menu, R.id.rl_my_team);
        Activity team = next(menu);
        assertTrue(team instanceof MyTeamActivity);
        clickRow(team, R.id.rcl_view, 0);
        Activity profile = next(team);
        assertTrue(profile instanceof MyProfileActivity);
        // "Shift lead" marks that Erin's profile, not alice's, has loaded.
        waitFor(() -> "Shift lead".equals(((TextView) profile.findViewById(R.id.tv_personal_position)).getText().toString()));
        return profile;
    }

    @Test
    public void invitingFromMyTeam() throws Exception {
        Activity profile = erinsProfile();
        // The invite icon is pressed only after the enrollment state has been fetched and the icon
        // shown.
        waitFor(() -> app.server.last("/api/att/app/v1/teams/employees/enrollment") != null);
        waitFor(() -> profile.findViewById(R.id.iv_title_right).getVisibility() == View.VISIBLE);
        click(profile, R.id.iv_title_right);
        assertEquals("1002", sent("/api/acm/app/v1/teams/employees/invite").get("employeeId").getAsString());
    }

    @Test
    public void fingerprintEnrolmentRunsToItsResult() throws Exception {
        Activity profile = erinsProfile();
        click(profile, R.id.rl_enroll_bio_template);
        // The second item of the enroll dialog is the fingerprint route, which asks for a device
        // through DeviceMainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_2).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult devices = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(DeviceMainActivity.class.getName(), devices.intent.getComponent().getClassName());
        // The device list hands back the fingerprint device chosen.
        shadowOf(profile).receiveResult(devices.intent, 1, new Intent().putExtra("device_sn", "SN-F22-0001"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_finger_hint) != null
                && string(R.string.admin_team_enroll_finger_success).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_finger_hint)).getText().toString()));
        // Looks for the enroll message among those the fingerprint channel received; get() fails
        // the test if there is none.
        JsonObject enrol = app.server.fingerprints().messages().stream()
                .filter(m -> "pers.finger.enroll".equals(m.get("funcId").getAsString())).findFirst().get();
        JsonObject params = enrol.getAsJsonObject("payload").getAsJsonObject("params");
        assertEquals("SN-F22-0001", params.get("sn").getAsString());
        assertEquals("1002", params.get("employeeNo").getAsString());
        // The enroll asks to overwrite, isCover "1", any fingerprint already stored.
        assertEquals("1", params.get("isCover").getAsString());
        // Closes the enroll dialog once the result has been checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.enroll_cancel).performClick();
    }

    @Test
    public void savingAFacePhotoPickedFromTheGallery() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        Activity profile = launch(MyProfileActivity.class, null);
        // "Team manager" marks that alice's own profile has loaded.
        waitFor(() -> "Team manager".equals(((TextView) profile.findViewById(R.id.tv_personal_position)).getText().toString()));
        click(profile, R.id.iv_head);
        Activity face = next(profile);
        assertTrue(face instanceof MyFaceActivity);
        // Per the server's data, alice's face is shown as rejected before the new photo is sent.
        assertEquals(string(R.string.my_face_statues_reject), ((TextView) face.findViewById(R.id.tv_statues)).getText().toString());
        click(face, R.id.rl_sure);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_local) != null);
        // The local item picks the gallery rather than the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(face).getNextStartedActivityForResult();
        java.io.File picture = new java.io.File(face.getCacheDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A 40x40 PNG written to the cache directory plays the part of the chosen picture.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(face).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));

        JsonObject params = sent("/api/pers/app/v1/employees/faces/save");
        // The upload is multipart, with the picture in a part named file.
        assertTrue(app.server.last("/api/pers/app/v1/employees/faces/enroll").body.contains("name=\"file\""));
        // The saved URL is the one the enroll answer returned from the server's static files.
        assertEquals(app.server.url() + "/static/avatar1.png", params.get("faceUrl").getAsString());
        assertEquals("1001", params.get("employeeId").getAsString());
        assertEquals("fr-E-1001", params.get("faceRequestId").getAsString());
        // At least two profile loads, at launch and after the save, show the screen refreshes
        // itself.
        waitFor(() -> app.server.requests().stream().filter(r -> r.path.equals("/api/pers/app/v1/employees/1001")).count() >= 2);
    }

    @Test
    public void aRequestOpenedByItsKeyShowsItsStatus() {
        // Status 1 in this answer must show as rejected; the intent's type 2 and businessKey make
        // the screen load this key.
        app.server.override(REQUESTS + "pending/bk-175", "{\"code\":\"00000000\",\"payload\":{\"results\":{\"requestType\":\"LV\","
                + "\"requestCode\":\"Sick leave\",\"requestStatus\":1,\"requestDateTime\":\"1795597200000\",\"formattedName\":\"Erin Wu\"}}}");
        Activity info = launch(RequestApprovalInfoActivity.class, new Intent().putExtra("type", 2).putExtra("businessKey", "bk-175"));
        waitFor(() -> "Erin Wu".equals(((TextView) info.findViewById(R.id.tv_request_info_name)).getText().toString()));
        assertEquals(string(R.string.admin_approvals_rejected), ((TextView) info.findViewById(R.id.tv_request_info_status)).getText().toString());
        assertEquals("Sick leave", ((TextView) info.findViewById(R.id.tv_type)).getText().toString());
    }
}
