/*
 * Drives the health and visitor screens end to end under Robolectric. Each test signs in through
 * AppDriver, opens a screen from the health or visitor menu, works its switches, pickers and
 * lists, and then checks both what the screen shows and the requests recorded by AppDriver's
 * server. The helpers find views by walking view trees, wait for dialogs and list rows to appear,
 * turn picker wheels, hand activity results back by hand, and poll the server's request log by
 * path. Every test reaches its screen through openFromMenu, and stop shuts the server down after
 * each test.
 */
package com.quanetia.biocloud;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanetia.biocloud.business.ui.work.health.HealthMenuActivity;
import com.quanetia.biocloud.business.ui.work.visitor.VisitorMenuActivity;
import com.quanetia.biocloud.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.texts;
import static com.quanetia.biocloud.AppDriver.type;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health and visitors, from the menus the work tab opens, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthVisitorTest {

    /**
     * HEAL is a full path passed to sent as it stands. VIS is a prefix that the tests extend with
     * an endpoint such as "invite" or "Settings/health".
     */
    private static final String HEAL = "/api/heal/app/v1/healthSetting/hs-1", VIS = "/api/vis/app/v1/";
    /**
     * Built anew for each test in signIn. Its server answers and records the app's requests, and
     * override replaces the reply for one path.
     */
    private AppDriver app;

    @Before
    public void signIn() throws Exception {
        app = new AppDriver();
        app.signIn();
        // Stores a 24-hour time format before any screen opens; the visitor settings test then
        // expects hour labels such as "02:00".
        SpUtils.putData(RuntimeEnvironment.getApplication(), "time_format", "HH:mm");
    }

    @After
    public void stop() {
        // Stops the server of the AppDriver built for this test.
        app.server.stop();
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first walk that counts the root itself, so a TextView root yields a one-element
        // list. A view that is not a ViewGroup ends the recursion because the loop condition fails
        // at once.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The dialog on top, once it is one showing the view with this id (0: a picker's wheels). */
    private static View dialog(int id) {
        // Polls until the latest dialog is showing and holds either a NumberPicker (id 0) or a
        // view with the given id.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog that is already dismissed, so the isShowing
            // check keeps a closed picker from matching.
            View v = d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
            return v != null && (id == 0 ? !views(v, NumberPicker.class).isEmpty() : v.findViewById(id) != null);
        });
        // Reads the latest dialog again after the wait, which found it showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The wheels of the picker on top. */
    private static List<NumberPicker> wheels() {
        // Wheels come in view-tree order, so in pick, row i goes to the i-th wheel found here.
        return views(dialog(0), NumberPicker.class);
    }

    /** Turns the first wheels of the picker on top to these rows and confirms. */
    private static void pick(int... rows) {
        // Calls wheels() on each pass, and so waits for the picker each time. With no rows it only
        // confirms the values already set, and more rows than wheels throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < rows.length; i++) wheels().get(i).setValue(rows[i]);
        // Clicks every TextView whose text is exactly "Confirm", so this match depends on the
        // English label.
        for (TextView t : views(dialog(0), TextView.class)) {
            if (t.getText().toString().equals("Confirm")) t.performClick();
        }
    }

    /** Clicks the list row showing this text, once it shows. */
    private static void clickRow(Activity screen, String text) {
        // Waits for the text anywhere on screen before searching, so rows that load late are
        // found.
        waitFor(() -> texts(screen).contains(text));
        for (TextView t : views(screen.getWindow().getDecorView(), TextView.class)) {
            View row = t;
            while (t.getText().toString().equals(text) && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            if (row != t) { row.performClick(); return; }
        }
    }

    /** Hands the result that a screen opened for a result set back to its opener. */
    private static void returnResult(Activity opener, Activity opened) {
        // Robolectric does not pass results between activities by itself. This call takes the
        // opener's next for-result intent from its queue, so it must run once per start and only
        // after the opened screen has called setResult.
        shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
                shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** Waits until the newest request to the path shows this text in its method, query or body. */
    private void sent(String path, String text) {
        // Joins method, query and body with single spaces, so an expected "PUT  {" with two spaces
        // means the query was empty. Only the newest request on the path is checked, as a plain
        // substring, so key order in the body matters.
        waitFor(() -> app.server.last(path) != null
                && (app.server.last(path).method + " " + app.server.last(path).query + " " + app.server.last(path).body).contains(text));
    }

    private long count(String pathEnd) {
        // Counts every request this test recorded whose path ends this way, so the number grows
        // with each reload; for example, a first load plus one refresh gives 2.
        return app.server.requests().stream().filter(r -> r.path.endsWith(pathEnd)).count();
    }

    private Activity openFromMenu(Class<? extends Activity> menu, int entry) throws Exception {
        // Opens the menu with an empty Intent, clicks the entry once it shows, and returns the
        // activity that the click started.
        Activity screen = launch(menu, new Intent());
        waitFor(() -> screen.findViewById(entry).isShown());
        click(screen, entry);
        return next(screen);
    }

    private static String text(Activity screen, int... ids) {
        StringBuilder s = new StringBuilder();
        // Joins the texts with single spaces; three number views showing 3, 7 and 2 give "3 7 2".
        // Each id must belong to a TextView, or the cast fails.
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
        return s.toString();
    }

    private static void showing(Activity screen, int id, String text) {
        // Exact match, so a partly loaded value keeps the wait going.
        waitFor(() -> text(screen, id).equals(text));
    }

    // ---------------------------------------------------------------- health

    @Test
    public void healthStatisticsShowTheCountsOfEmployeesAndVisitors() throws Exception {
        Activity employees = openFromMenu(HealthMenuActivity.class, R.id.rl_health_employee);
        // The centre count 12 is the sum of the three numbers below, 3 + 7 + 2.
        showing(employees, R.id.tv_chart_center, "12");
        assertEquals("3 7 2", text(employees, R.id.tv_number_1, R.id.tv_number_2, R.id.tv_number_3));
        assertTrue(texts(employees).containsAll(Arrays.asList("Bob Brown", "38.2\u2103", "100.9\u2109")));
        // A pull to refresh that fails keeps the rows shown.
        app.server.override("/api/heal/app/v1/health/employees", "{\"code\":\"E9999999\"}");
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading that field
        // lets the test fire onRefresh without a swipe gesture.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(employees.findViewById(R.id.refresh_layout))).onRefresh();
        // Two requests: the first load and the refresh that fails.
        waitFor(() -> count("/health/employees") == 2);
        // The new layout pass plus idling the main looper lets the RecyclerView bind again, so the
        // check below sees the rows as they stand after the failed reply.
        employees.findViewById(R.id.rcl_view).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(employees).contains("Bob Brown"));

        Activity visitors = openFromMenu(HealthMenuActivity.class, R.id.rl_health_visitor);
        // The visitor total is 8, the sum of 6 and 2. This screen shows only the second and third
        // numbers and hides ll_left.
        showing(visitors, R.id.tv_chart_center, "8");
        assertEquals("6 2", text(visitors, R.id.tv_number_2, R.id.tv_number_3));
        assertTrue(!visitors.findViewById(R.id.ll_left).isShown() && texts(visitors).contains("Wendy Wu"));
    }

    @Test
    public void plagueSettingsAndTheRangeAreSavedInEitherUnit() throws Exception {
        Activity settings = openFromMenu(HealthMenuActivity.class, R.id.rl_health_setting);
        // Loads in Celsius. Choosing row 0 of the unit picker switches to Fahrenheit and converts
        // the range: 36.0 °C becomes 96.8 °F and 37.3 °C becomes 99.14 °F, shown as 99.1.
        showing(settings, R.id.tv_range, "36.0~37.3");
        click(settings, R.id.iv_health_setting_detect);
        // Toggling face-mask detection sends a PUT that carries faceMaskCheck 1.
        sent(HEAL, "PUT");
        sent(HEAL, "\"faceMaskCheck\":1");
        click(settings, R.id.rl_body_temp_unit);
        pick(0);
        sent(HEAL, "\"temperatureUnit\":0,\"temperatureLowest\":96.8,\"temperatureHighest\":99.1");
        showing(settings, R.id.tv_range, "96.8~99.1");

        click(settings, R.id.rl_body_temp_range);
        Activity range = next(settings);
        assertEquals("96.8 \u2109", text(range, R.id.tv_range_from, R.id.tv_range_from_unit));
        click(range, R.id.rl_range_from);
        // The three wheel rows 4, 0 and 5 give a lowest value of 97.5, while the highest stays
        // 99.1. The range screen's body puts the keys in a different order from the settings
        // screen's body, and the expected substring follows that order.
        pick(4, 0, 5);
        sent(HEAL, "\"temperatureHighest\":99.1,\"temperatureLowest\":97.5,\"temperatureUnit\":0");
        showing(range, R.id.tv_range_from, "97.5");
    }

    // ---------------------------------------------------------------- visitors

    @Test
    public void inviteRefusesAnEmptyNameAndSendsAHostPickedFromTheContacts() throws Exception {
        Activity invite = openFromMenu(VisitorMenuActivity.class, R.id.rl_invite);
        type(invite, R.id.et_visitor_last_name, "Ueda");
        // Next with no first name shows the toast and stays on the first step.
        click(invite, R.id.tv_visitor_info_1_next);
        assertEquals(invite.getString(R.string.visitor_invite_first_name_not_null), ShadowToast.getTextOfLatestToast());
        type(invite, R.id.et_visitor_first_name, "Una");
        type(invite, R.id.et_visitor_email, "una@ueda.example");
        type(invite, R.id.et_visitor_phone, "+1 555 0199");
        click(invite, R.id.tv_visitor_info_1_next);
        click(invite, R.id.rl_visit_info_host_name);
        Activity hosts = next(invite);
        clickRow(hosts, "Bob Brown");
        // The host list was opened for a result; its chosen row fills the host name and department
        // on the invite.
        returnResult(invite, hosts);
        assertEquals("Bob Brown Engineering", text(invite, R.id.tv_select_visitor, R.id.tv_host_department));
        click(invite, R.id.tv_visitor_info_2_next);
        click(invite, R.id.ll_visitor_info_3_start_time);
        // Confirms the start time as the picker first shows it.
        pick();
        click(invite, R.id.ll_visitor_info_3_end_time);
        // The end time picker is opened by the previous line, so this reads its first wheel and
        // confirms one row later.
        pick(wheels().get(0).getValue() + 1);
        click(invite, R.id.tv_visitor_info_3_finish);
        sent(VIS + "invite", "\"employeeId\":\"1002\",\"employeeName\":\"Bob Brown\",\"departmentName\":\"Engineering\"");
        sent(VIS + "invite", "\"firstName\":\"Una\",\"lastName\":\"Ueda\"");
        // After the invite is sent, the screen closes and shows the success toast.
        waitFor(invite::isFinishing);
        assertEquals(invite.getString(R.string.visitor_invite_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upcomingVisitsListedAndAFacePhotoSaved() throws Exception {
        Activity upcoming = openFromMenu(VisitorMenuActivity.class, R.id.rl_up_coming);
        // The rows load for the signed-in employee, whose id goes into the list query.
        clickRow(upcoming, "Wendy Wu");
        assertTrue(texts(upcoming).containsAll(Arrays.asList("Victor Vance", "Xavier Young")));
        sent(VIS + "visitors/appoint/list", "employeeId=1001");
        Activity detail = next(upcoming);
        showing(detail, R.id.tv_vis_detail_company_name, "Wu Design");
        // The camera and storage permissions are granted before the photo option is tapped, so the
        // app sees them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail, R.id.iv_vis_detail_head);
        dialog(R.id.tv_photo).findViewById(R.id.tv_photo).performClick();
        // A camera capture returns a thumbnail Bitmap in the "data" extra; the test hands back a
        // blank 40x40 one.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shot);
        sent("/api/sys/app/v1/fileUpload/image", "Content-Type: image/jpeg");
        // The avatar PUT carries the URL that the upload reply gave. The two spaces mean the query
        // is empty.
        sent(VIS + "visitors/avatar/v-3002", "PUT  {\"payload\":{\"params\":{\"avatar\":\"" + app.server.url() + "/static/uploads/visitor-face-1.jpg\"}}}");
        // Two list requests: the first load and a reload after the avatar is saved.
        waitFor(() -> count("appoint/list") == 2);
    }

    @Test
    public void historyFilteredByDateAndVisitorsThenADetailShown() throws Exception {
        Activity history = openFromMenu(VisitorMenuActivity.class, R.id.rl_history);
        // The first load sends an empty visitDate.
        sent(VIS + "histories/list", "\"visitDate\":\"\"");
        click(history, R.id.ll_history_date);
        // Moves the first wheel back one row from where the picker opened. The next request then
        // has a visitDate whose first character is 1.
        pick(wheels().get(0).getValue() - 1);
        sent(VIS + "histories/list", "\"visitDate\":\"1");
        assertTrue(history.findViewById(R.id.his_date_empty).isShown());

        click(history, R.id.tv_his_screen);
        Activity screen = next(history);
        // The total counts every visitor that the first list load returned.
        showing(screen, R.id.tv_total_number, "3");
        // The search answers Wendy alone, so the ticked row is the search's own.
        app.server.override(VIS + "invite/visitor/list", "{\"code\":\"00000000\",\"payload\":{\"results\":{\"list\":["
                + "{\"id\":\"v-3002\",\"formattedName\":\"Wendy Wu\"}]}}}");
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("Wu");
        // The screen treats the Enter key as the search action; focus is set first so the key
        // event reaches the field that has focus.
        shadowOf(screen).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        sent(VIS + "invite/visitor/list", "conditionFiled=Wu");
        showing(screen, R.id.tv_total_number, "1");
        // Ticks the first checkbox in the list, which after the search holds only the one result.
        views(screen.findViewById(R.id.rcl_view), CheckBox.class).get(0).performClick();
        click(screen, R.id.tv_select_ok);
        returnResult(history, screen);
        sent(VIS + "histories/list", "\"visitorIdList\":[\"v-3002\"]");
        // Clearing the date keeps the visitors picked.
        long before = count("histories/list");
        click(history, R.id.his_date_empty);
        // Earlier requests already hold both expected substrings, so the test waits for a new
        // request before checking the newest one.
        waitFor(() -> count("histories/list") > before);
        sent(VIS + "histories/list", "\"visitorIdList\":[\"v-3002\"]");
        sent(VIS + "histories/list", "\"visitDate\":\"\"");

        clickRow(history, "Xavier Young");
        Activity detail = next(history);
        showing(detail, R.id.tv_host_detail_department, "Engineering");
        // A history detail hides check-in and shows the visitor's email.
        assertTrue(!detail.findViewById(R.id.tv_vis_detail_check_in).isShown() && texts(detail).contains("wendy@wu.example"));
    }

    @Test
    public void logbookCheckInWithHealthDataThenACheckOut() throws Exception {
        Activity logbook = openFromMenu(VisitorMenuActivity.class, R.id.rl_logbook);
        waitFor(() -> texts(logbook).contains("Yara Zane"));
        clickRow(logbook, "Wendy Wu");
        Activity detail = next(logbook);
        click(detail, R.id.tv_vis_detail_check_in);
        // Tapping check-in sends the check-in request, and then the health dialog opens.
        sent(VIS + "logbooks/visitor/checkIn", "\"visitorAppointId\":\"ap-2302\"");
        View health = dialog(R.id.et_temp);
        // OK with an empty temperature is refused with a toast, and the dialog stays open.
        health.findViewById(R.id.tv_ok).performClick();
        assertEquals(detail.getString(R.string.visitor_logbook_check_in_health_temp_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) health.findViewById(R.id.et_temp)).setText("36.8");
        health.findViewById(R.id.rl_been).performClick();
        // Row 1 on this question is sent as contactInfectedArea 0, and row 0 on the next is sent
        // as contactInfectedPerson 1.
        pick(1);
        health.findViewById(R.id.rl_touch).performClick();
        pick(0);
        health.findViewById(R.id.tv_ok).performClick();
        sent(VIS + "logbooks/visitor/healthInfo", "\"temperature\":\"36.8\",\"temperatureUnit\":\"1\",\"contactInfectedArea\":0");
        sent(VIS + "logbooks/visitor/healthInfo", "\"contactInfectedPerson\":1,\"isolationStatus\":0"); // unanswered is no
        // Two today-list requests: the first load and the reload after the detail closes.
        waitFor(() -> detail.isFinishing() && count("/today/checkIn") == 2);

        clickRow(logbook, "Yara Zane");
        Activity checkedIn = next(logbook);
        click(checkedIn, R.id.tv_vis_detail_check_out);
        sent(VIS + "logbooks/visitor/checkOut", "PATCH  {\"payload\":{\"params\":{\"visitorAppointId\":\"ap-2304\"}}}");
        // A third today-list request follows the check-out.
        waitFor(() -> checkedIn.isFinishing() && count("/today/checkIn") == 3);
    }

    @Test
    public void visitorHealthSettingsSaved() throws Exception {
        Activity settings = openFromMenu(VisitorMenuActivity.class, R.id.rl_health_setting);
        showing(settings, R.id.tv_health_setting_auto_default, "02:00");
        // The contact check loads on, so the first tap turns it off.
        click(settings, R.id.iv_health_setting_contact);
        sent(VIS + "Settings/health", "{\"healthCheckConfig\":{\"contactPersonCheck\":\"0\"}}");
        click(settings, R.id.rl_default);
        // Row 2 gives 03:00, which is sent as 180 minutes.
        pick(2);
        sent(VIS + "Settings/health", "{\"autoCheckOutConfig\":{\"checkAfterVisitHours\":\"180\"}}");
        showing(settings, R.id.tv_health_setting_auto_default, "03:00");

        click(settings, R.id.rl_health_setting_body);
        Activity body = next(settings);
        click(body, R.id.iv_body_temp_status);
        sent(VIS + "Settings/health", "{\"healthCheckConfig\":{\"temperatureCheck\":\"0\"}}");
        ImageView bodySwitch = body.findViewById(R.id.iv_body_temp_status); // turned off once its reply is in
        // Drawables loaded from one resource share a constant state, so this tells when the switch
        // has swapped to the closed image.
        waitFor(() -> bodySwitch.getDrawable().getConstantState() == body.getResources().getDrawable(R.mipmap.message_settings_close).getConstantState());
        click(body, R.id.rl_body_temp_unit);
        pick(0);
        // Switching to Fahrenheit converts the range to 96.8 and 99.1, which are sent as strings.
        sent(VIS + "Settings/health", "\"temperatureHighest\":\"99.1\",\"temperatureLowest\":\"96.8\",\"temperatureUnit\":0");
        showing(body, R.id.tv_unit, "\u2109");
        click(body, R.id.iv_back);
        // Going back delivers the body screen's result, and the settings row then reads Off.
        returnResult(settings, body);
        assertEquals("Off", text(settings, R.id.tv_health_setting_body_status));

        click(settings, R.id.rl_health_setting_travel);
        Activity travel = next(settings);
        click(travel, R.id.rl_day);
        // Row 6 gives 7 days, which is the row index plus one.
        pick(6);
        sent(VIS + "Settings/health", "{\"healthCheckConfig\":{\"contactAreaCheckDays\":\"7\"}}");
        showing(travel, R.id.tv_day, "7");
    }
}
