/*
 * Each test signs in through a new AppDriver, whose stub server answers the app's calls and
 * records them, and then drives real screens from the access-control menu under Robolectric on a
 * fixed 411 by 891 dp screen. Screens are walked with click and next, state is awaited with
 * waitFor, and each test checks both what the screens show and the exact JSON params the app sent,
 * which params reads back from the last request to a path.
 */
package com.quanetia.biocloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.quanetia.biocloud.business.ui.work.access.AccessControlMenuActivity;
import com.quanetia.biocloud.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.texts;
import static com.quanetia.biocloud.AppDriver.type;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Access control from the access menu the work tab opens: remote unlock, access levels, reports
 * and alert settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccessTest {

    /**
     * A fresh driver for every test, so recorded requests and overrides never carry over.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so each test's server is always stopped.
        app.server.stop();
    }

    /** Opens the access menu and, once the row shows, the row's screen. */
    private Activity open(int row) throws Exception {
        Activity menu = launch(AccessControlMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccessControlMenuActivity.class));
        // The row may not be visible yet when the menu opens, so the click waits until it is.
        waitFor(() -> menu.findViewById(row).getVisibility() == View.VISIBLE);
        click(menu, row);
        return next(menu);
    }

    /** The new level's edit screen, once its door and employee lists arrived. */
    private Activity newLevel() throws Exception {
        Activity levels = open(R.id.rl_access_level);
        // These two texts show that the level list has loaded before the title button opens a new
        // level.
        waitFor(() -> texts(levels).contains("IT Staff") && texts(levels).contains("Alice Anderson, Bob Jones"));
        click(levels, R.id.iv_title_right);
        Activity edit = next(levels);
        // The edit screen counts as ready once the door summary has text and the latest dialog has
        // closed.
        waitFor(() -> text(edit, R.id.tv_assign_doors).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return edit;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rcl_view);
        // A holder exists only after the list has bound that position, which can come after the
        // data arrives.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object screen, int id) {
        // Takes a Dialog or an Activity; any other object fails the cast.
        View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static int image(View view) {
        // Compares drawables by the resource id they were built from, so icons can be checked
        // against R values.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private String params(String path) {
        // Returns payload.params of the last request body sent to path as compact JSON in the key
        // order the app wrote, so tests compare exact strings; when no request reached the path,
        // last returns null and the test fails with an exception.
        return JsonParser.parseString(app.server.last(path).body).getAsJsonObject().getAsJsonObject("payload").get("params").toString();
    }

    /** Turns the shown time picker's wheels (hour, minute) and confirms. */
    private static void pick(int hour, int minute) {
        // The dialog's content is walked by child position: the panel, then its first child, which
        // holds the title bar at 0 and the wheels at 1; a change to the picker dialog's layout
        // breaks these casts.
        ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(1)).setValue(minute);
        // The bar's third child is the button that confirms the picked time.
        bar.getChildAt(2).performClick();
    }

    @Test
    public void remoteUnlockOpensTheChosenDoor() throws Exception {
        Activity unlock = open(R.id.rl_acc_remote);
        // Row 1 is the door d-2 named Server Room, as the dialog title and the sent id show.
        row(unlock, 1).findViewById(R.id.iv_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Server Room", text(dialog, R.id.et_title));
        dialog.findViewById(R.id.iv_unlock).performClick();
        waitFor(() -> image(row(unlock, 1).findViewById(R.id.iv_status)) == R.drawable.remote_unlock_status_on);
        assertEquals("{\"employeeId\":\"1001\",\"id\":\"d-2\"}", params(HttpConfig.ACCESS_DOORS_REMOTEOPEN));
        // After the unlock the status of d-2 is read with a GET to the status path plus its id,
        // and row 0 keeps the off icon.
        assertEquals("GET", app.server.last(HttpConfig.ACCESS_DOORS_STATUS + "d-2").method);
        assertEquals(R.drawable.remote_unlock_status_off, image(row(unlock, 0).findViewById(R.id.iv_status)));
    }

    @Test
    public void renamingADoorInTheUnlockDialogReloadsTheList() throws Exception {
        Activity unlock = open(R.id.rl_acc_remote);
        row(unlock, 0).findViewById(R.id.iv_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit icon makes the title editable; a tap on the dialog's content area then sends
        // the new name.
        dialog.findViewById(R.id.iv_edit).performClick();
        ((TextView) dialog.findViewById(R.id.et_title)).setText("Lobby");
        dialog.findViewById(R.id.layout_content).performClick();
        waitFor(() -> app.server.last(HttpConfig.ACCESS_DOORS_NAME + "d-1") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("{\"doorName\":\"Lobby\"}", params(HttpConfig.ACCESS_DOORS_NAME + "d-1"));
        // Requests are counted before the close, so the check below sees only what the close sent,
        // and the first of those is a reload of the door list.
        int sent = app.server.requests().size();
        dialog.findViewById(R.id.tv_close).performClick();
        waitFor(() -> app.server.requests().size() > sent);
        assertEquals(HttpConfig.ACCESS_DOORS_LIST, app.server.requests().get(sent).path);
    }

    @Test
    public void newAccessLevelSavesWhatWasChosen() throws Exception {
        Activity edit = newLevel();
        click(edit, R.id.rl_access_level_name);
        Activity name = next(edit);
        // An empty name must leave Save disabled.
        type(name, R.id.et_access_level_name, "");
        assertFalse(name.findViewById(R.id.rl_save).isEnabled());
        type(name, R.id.et_access_level_name, "Night Shift");
        click(name, R.id.rl_save);

        click(edit, R.id.iv_whole_day_switch);
        click(edit, R.id.rl_available_time);
        Activity time = next(edit);
        click(time, R.id.rl_access_level_time_start);
        // The wheels take 24-hour values: 8 and 18 show as 08:00 AM and 06:00 PM but are sent as
        // "08:00" and "18:00".
        pick(8, 0);
        click(time, R.id.rl_access_level_time_end);
        pick(18, 0);
        click(time, R.id.rl_save);

        click(edit, R.id.rl_unlock_days);
        Activity days = next(edit);
        // A new level starts with all seven days chosen, so tapping Sunday and Saturday leaves
        // Monday to Friday, sent as weeks 1 to 5.
        click(days, R.id.rl_sunday);
        click(days, R.id.rl_saturday);
        click(days, R.id.rl_save);

        click(edit, R.id.rl_assign_doors);
        Activity doors = next(edit);
        // Row 1 is door d-2, the only id in doorIdList.
        row(doors, 1).performClick();
        click(doors, R.id.tv_select_ok);

        // After this switch the request carries allEmployee 0 and only the two people picked
        // below.
        click(edit, R.id.iv_all_personnel_switch);
        click(edit, R.id.rl_assign_personnel);
        Activity users = next(edit);
        // Rows 0 and 2 are ids 1001 and 1003, shown as "Alice Anderson, Carol White".
        row(users, 0).performClick();
        row(users, 2).performClick();
        assertEquals(View.GONE, users.findViewById(R.id.ll_view).getVisibility());
        click(users, R.id.tv_select_ok);

        List<String> shown = texts(edit);
        for (String s : new String[]{"Night Shift", "08:00 AM - 06:00 PM", "Mon, Tue, Wed, Thu, Fri", "1 door", "Alice Anderson, Carol White"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        click(edit, R.id.rl_save);
        // Waiting for the screen to finish lets the save request be read below.
        waitFor(edit::isFinishing);
        String day = "{\"week\":%d,\"allDayStatus\":1,\"startTime\":\"08:00\",\"endTime\":\"18:00\"}";
        // Both period times depend on the clock, so every DateTime number is replaced with T;
        // String.format puts weeks 1 to 5 into the five copies of day, in order.
        assertEquals(String.format("{\"defaultLevel\":0,\"periodEndDateTime\":T,\"name\":\"Night Shift\",\"periodStartDateTime\":T,"
                + "\"periodOfValidity\":0,\"allEmployee\":0,\"daysConfig\":[" + String.join(",", day, day, day, day, day)
                + "],\"doorIdList\":[\"d-2\"],\"employeeIdList\":[\"1001\",\"1003\"]}", 1, 2, 3, 4, 5),
                params(HttpConfig.ACCESS_LEVELS_SAVE).replaceAll("DateTime\":\\d+", "DateTime\":T"));
    }

    @Test
    public void anEndTimeAloneIsComparedWithTheShownStart() throws Exception {
        Activity edit = newLevel();
        click(edit, R.id.iv_whole_day_switch);
        click(edit, R.id.rl_available_time);
        Activity time = next(edit);
        click(time, R.id.rl_access_level_time_end);
        // Only the end, 00:01, is picked; the unset start shows as 12:00 AM, and the range is
        // accepted as later than that start.
        pick(0, 1);
        click(time, R.id.rl_save);
        assertEquals("12:00 AM - 12:01 AM", text(edit, R.id.tv_available_time));
    }

    @Test
    public void unlockDaysCannotBeSavedWithoutAWeekday() throws Exception {
        Activity edit = newLevel();
        click(edit, R.id.rl_unlock_days);
        Activity days = next(edit);
        // Every day starts chosen on a new level, so tapping all seven leaves none.
        for (int id : new int[]{R.id.rl_sunday, R.id.rl_monday, R.id.rl_tuesday, R.id.rl_wednesday, R.id.rl_thursday, R.id.rl_friday, R.id.rl_saturday}) {
            click(days, id);
        }
        click(days, R.id.rl_save);
        // The screen stays open, and a toast gives the reason.
        assertFalse(days.isFinishing());
        assertEquals("Please select at least one weekday", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExistingLevelBecomesDefaultOnlyOnceConfirmed() throws Exception {
        Activity levels = open(R.id.rl_access_level);
        // Row 1 is level l-2, which already has Monday, Wednesday and Friday.
        row(levels, 1).performClick();
        Activity edit = next(levels);
        assertEquals("Mon, Wed, Fri", text(edit, R.id.tv_unlock_days));
        click(edit, R.id.iv_default_access_switch);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Make this the default access level?", text(alert, R.id.tv_message));
        // The default request goes out only after the confirm button, so the test waits for it to
        // arrive.
        alert.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> app.server.last(HttpConfig.ACCESS_LEVEL_DEFAULT + "l-2") != null);
        assertEquals("{\"defaultLevel\":1}", params(HttpConfig.ACCESS_LEVEL_DEFAULT + "l-2"));
    }

    @Test
    public void peoplePickedForALevelStayPickedAfterASearch() throws Exception {
        Activity levels = open(R.id.rl_access_level);
        row(levels, 1).performClick();
        Activity edit = next(levels);
        click(edit, R.id.rl_assign_personnel);
        Activity users = next(edit);
        // Level l-2 starts with 2 of 3 people chosen, and the tap on row 2 adds the third.
        waitFor(() -> text(users, R.id.tv_selected_number).equals("2") && text(users, R.id.tv_total_number).equals("3"));
        row(users, 2).performClick();
        // The override must come before the search, so its reply lists only Carol White, id 1003,
        // who is not in the level.
        app.server.override(HttpConfig.ACCESS_LEVEL_EMPLOYEE_LIST, "{\"code\":\"00000000\",\"payload\":{\"results\":{\"list\":["
                + "{\"id\":\"1003\",\"formattedName\":\"Carol White\",\"inAccessLevel\":false}]}}}");
        type(users, R.id.et_search, "Carol");
        View search = users.findViewById(R.id.et_search);
        // The field is made the activity's current focus before the Enter key is dispatched to it.
        shadowOf(users).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> text(users, R.id.tv_total_number).equals("1"));
        // The total follows the search down to 1 while the picked count stays 3, so picks survive
        // the narrower list.
        assertEquals("3", text(users, R.id.tv_selected_number));
    }

    @Test
    public void reportsShowTheLatestAndTheFilteredEvents() throws Exception {
        Activity latest = open(R.id.rl_reports);
        waitFor(() -> texts(latest).contains("Alice Anderson"));
        assertTrue(texts(latest).contains("Server Room"));

        click(latest, R.id.tv_exception_events);
        Activity events = next(latest);
        waitFor(() -> texts(events).contains("Door held open"));
        // Opening the exception events sends eventStatus 1 with no door filter.
        assertEquals("{\"eventStatus\":1}", params(HttpConfig.ACCESS_REPORT_PAGING));

        click(events, R.id.tv_search_more);
        Activity more = next(events);
        click(more, R.id.tv_select_door);
        Activity doors = next(more);
        // Row 1 of the door picker is d-2, Server Room.
        row(doors, 1).performClick();
        click(doors, R.id.tv_select_ok);
        assertEquals("Server Room", text(more, R.id.tv_select_door_name));
        click(more, R.id.rl_save);
        int sent = app.server.requests().size();
        // Robolectric does not hand a finished activity's result back by itself, so the filter
        // screen's result code and intent are passed to events here; the count taken just before
        // lets the wait see the new paging request.
        shadowOf(events).receiveResult(more.getIntent(), shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        waitFor(() -> app.server.requests().size() > sent && texts(events).contains("Unregistered fingerprint"));
        // The reload keeps eventStatus 1 and adds the chosen door.
        assertEquals("{\"eventStatus\":1,\"doorIds\":[\"d-2\"]}", params(HttpConfig.ACCESS_REPORT_PAGING));
    }

    @Test
    public void alertSettingsAreReadAndSaved() throws Exception {
        Activity alert = open(R.id.rl_alert_setting);
        View expire = alert.findViewById(R.id.iv_alert_setting_expire);
        View exception = alert.findViewById(R.id.iv_alert_setting_exception_event);
        // The screen reads the settings for employee 1001 and shows expiry alerts on and exception
        // events off.
        waitFor(() -> image(expire) == R.mipmap.message_settings_open);
        assertEquals(R.mipmap.message_settings_close, image(exception));
        assertEquals("{\"employeeId\":\"1001\"}", params(HttpConfig.ACCESS_ALERT_SETTING));

        click(alert, R.id.iv_alert_setting_exception_event);
        waitFor(() -> image(exception) == R.mipmap.message_settings_open);
        // The exception-event switch is sent as type 2, with status 1 for on, for the same
        // employee.
        assertEquals("{\"employeeId\":\"1001\",\"type\":2,\"status\":1}", params(HttpConfig.ACCESS_SET_ALERT_SETTING));
    }
}
