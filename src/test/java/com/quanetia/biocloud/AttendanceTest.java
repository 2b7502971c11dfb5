/*
 * Drives the attendance screens under Robolectric against the CloudServer that AppDriver runs,
 * signing in again before each test and stopping the server after it. Each test launches a screen,
 * waits in the server's request log for the call it expects, matched by path and a query fragment
 * such as an employee id or a millisecond date, and then checks visible texts, colours or the next
 * started activity. The package-visible helpers let a test find rows of a RecyclerView off a real
 * screen by forcing a layout, and DeviceTest reuses string for resource texts.
 */
package com.quanetia.biocloud;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.quanetia.biocloud.business.ui.work.attendance.ApprovalsActivity;
import com.quanetia.biocloud.business.ui.work.attendance.AttendanceMenuActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyRequestActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyScheduleActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyStatsActivity;
import com.quanetia.biocloud.business.ui.work.attendance.OverviewActivity;
import com.quanetia.biocloud.business.ui.work.attendance.PeriodSummaryActivity;
import com.quanetia.biocloud.business.ui.work.attendance.PunchRecordsActivity;
import com.quanetia.biocloud.business.ui.work.attendance.TeamStatisticActivity;
import com.quanetia.biocloud.business.ui.work.attendance.TimeSheetActivity;
import com.quanetia.biocloud.business.ui.work.attendance.TimeSheetCheckActivity;
import com.quanetia.biocloud.widget.MySupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.CloudServer;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.texts;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Attendance I: the menu, the timesheet and punch detail, my stats with its period summary,
 * schedule, punch records and overview, signed in as alice (employee 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Built and signed in by setUp for every test, with its server stopped in tearDown, so no
     * request log or override carries into the next test.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    /**
     * Resolves the resource through the application, so expected texts follow the resources the
     * app itself shows rather than a hard-coded literal.
     */
    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for a GET of this path whose query holds the given text. */
    static CloudServer.Logged request(AppDriver app, String path, String inQuery) {
        // A one-element array lets the lambda given to waitFor hand its match back out, since a
        // captured local variable must stay effectively final.
        CloudServer.Logged[] found = new CloudServer.Logged[1];
        // Polls until a logged request matches; reduce((a, b) -> b) keeps the last match, so the
        // newest call wins when a path was requested several times, and doubled slashes are folded
        // before the path is compared.
        waitFor(() -> (found[0] = app.server.requests().stream()
                .filter(r -> r.path.replace("//", "/").equals(path) && r.query.contains(inQuery))
                .reduce((a, b) -> b).orElse(null)) != null);
        return found[0];
    }

    static void waitForText(Activity activity, String text) {
        waitFor(() -> texts(activity).contains(text));
    }

    /** The row of a list once it has that many rows, the list laid out tall enough to hold it. */
    static View row(View parent, int listId, int position) {
        // parent may be an activity's decor view or a dialog's, so the same helper serves rows
        // inside dialogs.
        RecyclerView list = AppDriver.view(parent, listId);
        // Waits until the adapter holds position + 1 items; asking for row 2 needs a count of at
        // least 3.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Robolectric lays nothing out here by itself, so the list is measured and laid out at
        // 1000 by 5000 px; without it findViewHolderForAdapterPosition returns null, and rows
        // lying past 5000 px are still not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(Activity activity, int listId, int position) {
        row(activity.getWindow().getDecorView(), listId, position).performClick();
    }

    /** The texts of a list's row. */
    static List<String> rowTexts(Activity activity, int listId, int position) {
        List<String> texts = new java.util.ArrayList<>();
        collect(row(activity.getWindow().getDecorView(), listId, position), texts);
        return texts;
    }

    /**
     * Depth-first walk that adds a TextView only when its own visibility is VISIBLE, so texts come
     * in layout order and a hidden label does not shift the indexes the tests read with get(1).
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Local midnight in epoch millis through the default time zone, with a 1-based month as
     * written; midnightUtc serves the endpoints whose queries carry UTC midnights instead.
     */
    static long midnight(int year, int month, int day) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + month + "-" + day).getTime();
    }

    @Test
    public void menuShowsTheGrantedEntriesAndOpensEach() throws Exception {
        Activity menu = launch(AttendanceMenuActivity.class, null);
        // Waiting for the team statistics row to show makes sure the granted menus are applied
        // before any row is clicked.
        waitFor(() -> menu.findViewById(R.id.rl_team_statistics).getVisibility() == View.VISIBLE);
        // rows and screens are parallel: the row at index i must open the activity class at index
        // i.
        int[] rows = {R.id.rl_time_sheet, R.id.rl_my_stats, R.id.rl_my_request, R.id.rl_my_approval, R.id.rl_team_statistics};
        List<Class<?>> screens = Arrays.asList(TimeSheetActivity.class, MyStatsActivity.class, MyRequestActivity.class,
                ApprovalsActivity.class, TeamStatisticActivity.class);
        for (int i = 0; i < rows.length; i++) {
            click(menu, rows[i]);
            // getNextStartedActivity consumes the recorded intent, so each pass sees only the
            // start its own click caused.
            assertEquals(screens.get(i).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuHidesWhatTheServerDoesNotGrant() {
        // The overridden workspace answer grants two menu codes, and the expected visibilities
        // follow from it: time sheet and request hidden, stats and approval shown, group ll_att_1
        // shown and group ll_att_3 hidden.
        app.server.override("/api/pfm/app/v2/applications/workspace/app-att",
                "{\"code\":\"00000000\",\"payload\":{\"results\":{\"menus\":[\"abiz030102\",\"abiz030104\"]}}}");
        Activity menu = launch(AttendanceMenuActivity.class, null);
        waitFor(() -> menu.findViewById(R.id.rl_my_stats).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menu.findViewById(R.id.rl_time_sheet).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_att_1).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.rl_my_request).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_my_approval).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_att_3).getVisibility());
    }

    /**
     * Takes the first clickable TextView whose text is exactly the day number, so non-clickable
     * cells with the same text are skipped; get(0) throws IndexOutOfBoundsException when no cell
     * matches.
     */
    private static TextView dayCell(Activity activity, String day) {
        ViewGroup calendar = activity.findViewById(R.id.calendarView);
        List<TextView> found = new java.util.ArrayList<>();
        find(calendar, day, found);
        return found.get(0);
    }

    private static void find(View view, String text, List<TextView> found) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isClickable()) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * The cast expects a plain ColorDrawable background; any other drawable throws
     * ClassCastException.
     */
    private static int background(View view) {
        return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void timesheetMarksAbnormalDaysAndOpensADaysPunchAndItsDetail() throws Exception {
        Activity sheet = launch(TimeSheetActivity.class, null);
        // Waiting for the first day-punches request makes sure the sheet has loaded before the
        // calendar is paged.
        request(app, "/api/att/app/v1/employees/day/punches", "employeeId=1001");
        // The stand-in's marks are in November 2026: page there from this month.
        Calendar now = Calendar.getInstance();
        // Distance counted as year * 12 + month on Calendar's 0-based months; if the current month
        // lies three months after the target, months is 3 and the previous arrow is clicked three
        // times, a negative value pages forward and 0 clicks nothing.
        int months = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2026 * 12 + Calendar.NOVEMBER);
        for (int i = 0; i < Math.abs(months); i++) {
            click(sheet, months > 0 ? R.id.iv_calendar_last : R.id.iv_calendar_next);
        }
        // The abnormal-days query starts from the local midnight of the month's first day, which
        // proves the paging reached the intended month.
        request(app, "/api/att/app/v1/employees/calendar/abnormals", "startFromDate=" + midnight(2026, 11, 1));
        // Day 4 turning red shows the abnormal marks are drawn, so the checks on days 12 and 19
        // that follow run against a finished calendar.
        waitFor(() -> dayCell(sheet, "4").getCurrentTextColor() == sheet.getResources().getColor(R.color.redc1));
        assertEquals(sheet.getResources().getColor(R.color.gray), background(dayCell(sheet, "12")));
        assertEquals(sheet.getResources().getColor(R.color.gray), background(dayCell(sheet, "19")));
        assertEquals(sheet.getResources().getColor(R.color.redc1), dayCell(sheet, "19").getCurrentTextColor());

        dayCell(sheet, "4").performClick();
        // Clicking a day asks for its punches with searchDate set to that day's local midnight.
        request(app, "/api/att/app/v1/employees/day/punches", "searchDate=" + midnight(2026, 11, 4));
        waitForText(sheet, "12 Harbour Street");
        assertTrue(texts(sheet).contains("Front door F22"));

        // The first punch row opens TimeSheetCheckActivity, and next returns the activity started
        // from the sheet.
        clickRow(sheet, R.id.rcl_view, 0);
        Activity check = next(sheet);
        assertTrue(check instanceof TimeSheetCheckActivity);
        waitForText(check, "Client office, 3 Mill Lane");
        assertTrue(texts(check).containsAll(Arrays.asList("Meeting with the client", "40 Dock Road")));
        // last returns the newest request logged for that exact path, proving the detail fetched
        // the punch by its id.
        assertEquals("/api/att/app/v1/employees/punches/p-101", app.server.last("/api/att/app/v1/employees/punches/p-101").path);
        // getMapAsync delivers the GoogleMap to the callback, which stores it through a
        // one-element array for the wait below.
        GoogleMap[] map = new GoogleMap[1];
        ((MySupportMapFragment) ((androidx.fragment.app.FragmentActivity) check).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Waits until exactly one polyline is drawn before its three points are counted.
        waitFor(() -> map[0] != null && map[0].getPolylines().size() == 1);
        assertEquals(3, map[0].getPolylines().get(0).getOptions().getPoints().size());
    }

    @Test
    public void myStatsShowsTheTotalsAndPagesThePeriodSummary() throws Exception {
        Activity stats = launch(MyStatsActivity.class, null);
        // All listed totals must be on screen together before the check-out field is read.
        waitFor(() -> texts(stats).containsAll(Arrays.asList("121:00", "2", "1", "04:05", "Annual leave", "Sick leave", "40:00", "/160:00")));
        assertEquals("-", ((TextView) stats.findViewById(R.id.tv_day_check_out)).getText().toString());

        click(stats, R.id.rl_period_summary);
        Activity summary = next(stats);
        assertTrue(summary instanceof PeriodSummaryActivity);
        assertTrue(texts(summary).containsAll(Arrays.asList("121:00", "2", "3", "4", "1")));
        // Paging back makes the app ask period/duration with idx=-1 and ask the period total from
        // that period's start, which the query holds as a UTC midnight.
        click(summary, R.id.iv_last);
        request(app, "/api/att/app/v1/common/period/duration", "idx=-1");
        request(app, "/api/att/app/v1/employees/period/total", "startFromDate=" + midnightUtc(2026, 12, 1));
    }

    /**
     * UTC midnight in epoch millis, independent of the JVM's default zone, so the value is always
     * a multiple of 86400000.
     */
    static long midnightUtc(int year, int month, int day) {
        return java.time.LocalDate.of(year, month, day).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    @Test
    public void scheduleAndPunchRecordsSwitchBetweenWeekAndPeriod() throws Exception {
        Activity stats = launch(MyStatsActivity.class, null);
        click(stats, R.id.rl_schedule);
        Activity schedule = next(stats);
        assertTrue(schedule instanceof MyScheduleActivity);
        // The week view is the default and its request starts from a week start sent as UTC
        // midnight.
        request(app, "/api/att/app/v1/employees/week/schedules", "startFromDate=" + midnightUtc(2026, 12, 14));
        // The third row's second visible text is "-", and the week list holds three rows.
        assertEquals("-", rowTexts(schedule, R.id.rcl_view, 2).get(1));
        assertEquals(3, ((RecyclerView) schedule.findViewById(R.id.rcl_view)).getAdapter().getItemCount());
        // rb_2 switches to the period view, whose request carries the period's start and end
        // dates.
        click(schedule, R.id.rb_2);
        request(app, "/api/att/app/v1/employees/period/schedules", "endToDate=" + midnightUtc(2026, 12, 31));
        assertTrue(rowTexts(schedule, R.id.rcl_view, 3).get(0).startsWith("Sun "));
        // The next arrow asks period/duration with idx=1 for the following period.
        click(schedule, R.id.iv_next);
        request(app, "/api/att/app/v1/common/period/duration", "idx=1");

        // The stats screen is still the launched activity, so its other rows can be clicked after
        // the schedule screen is opened.
        click(stats, R.id.rl_punch_records);
        Activity records = next(stats);
        assertTrue(records instanceof PunchRecordsActivity);
        request(app, "/api/att/app/v1/employees/week/punches", "startFromDate=" + midnightUtc(2026, 12, 14));
        assertTrue(rowTexts(records, R.id.rcl_view, 1).get(0).startsWith("Tue "));
        // rb_2 switches the punch records to the period, requested from the period's first day at
        // UTC midnight.
        click(records, R.id.rb_2);
        request(app, "/api/att/app/v1/employees/period/punches", "startFromDate=" + midnightUtc(2026, 12, 1));
        assertTrue(rowTexts(records, R.id.rcl_view, 2).get(0).startsWith("Thu "));
    }

    @Test
    public void overviewShowsTheDayOrWeekAndTheChosenList() throws Exception {
        Activity stats = launch(MyStatsActivity.class, null);
        click(stats, R.id.rl_overview);
        Activity overview = next(stats);
        assertTrue(overview instanceof OverviewActivity);
        // The day view's total appearing shows the overview has loaded before the check-out field
        // is read.
        waitForText(overview, "04:05");
        assertEquals("N/A", ((TextView) overview.findViewById(R.id.tv_total_check_out)).getText().toString());
        // Compared through the string resource, so the expectation follows the app's own text for
        // shift statuses.
        assertEquals(string(R.string.overview_shift_statues), rowTexts(overview, R.id.rcl_view, 2).get(1));
        // rb_2 switches to the week: the total changes to 33:05 and the week stub becomes visible.
        click(overview, R.id.rb_2);
        waitForText(overview, "33:05");
        assertEquals(View.VISIBLE, overview.findViewById(R.id.viewstub_week).getVisibility());

        // ShadowDialog.getLatestDialog returns the newest dialog, and row searches its decor view
        // because the type list lives in the dialog's window.
        click(overview, R.id.rl_overview_type);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.getWindow().getDecorView(), R.id.rcl_view, 2).performClick();
        // Choosing the third type replaces the list, and waiting on its second row avoids reading
        // the old contents.
        waitFor(() -> rowTexts(overview, R.id.rcl_view, 1).contains("Sick leave"));
        assertEquals(string(R.string.overview_dialog_text3), ((TextView) overview.findViewById(R.id.tv_overview_type)).getText().toString());
        assertEquals(View.VISIBLE, overview.findViewById(R.id.ll_tab_view3).getVisibility());
        // An exact match on the row's visible texts in layout order, so any new visible label in
        // the row layout changes this list.
        assertEquals(Arrays.asList("Sick leave", "80:00", "08:00", "72:00"), rowTexts(overview, R.id.rcl_view, 1));
    }
}
