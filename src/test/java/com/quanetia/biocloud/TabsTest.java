/*
 * Exercises the Me, Contacts and Messages tabs and the screens they open, plus settings, about,
 * password change and message settings. Every test runs against a fresh AppDriver signed in during
 * setUp, and its server is stopped afterwards. tab opens the main screen on a given tab and waits
 * for content in its frame. press and find walk a dialog's view tree for a labelled view or a
 * NumberPicker, and pick combines them to choose a wheel row. Row lookups and text waits come from
 * AttendanceTest. Assertions check both shown texts and the paths, queries and JSON bodies the
 * fake server recorded.
 */
package com.quanetia.biocloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quanetia.biocloud.business.ui.common.ChangePasswordActivity;
import com.quanetia.biocloud.business.ui.common.LoginActivity;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.business.ui.contact.PersonalProfileActivity;
import com.quanetia.biocloud.business.ui.me.AboutActivity;
import com.quanetia.biocloud.business.ui.me.BrowserActivity;
import com.quanetia.biocloud.business.ui.me.MessageSettingActivity;
import com.quanetia.biocloud.business.ui.me.SettingActivity;
import com.quanetia.biocloud.business.ui.message.NotificationActivity;
import com.quanetia.biocloud.business.ui.message.PendingMessageActivity;
import com.quanetia.biocloud.business.ui.work.attendance.RequestApprovalInfoActivity;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.texts;
import static com.quanetia.biocloud.AppDriver.type;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static com.quanetia.biocloud.AttendanceTest.clickRow;
import static com.quanetia.biocloud.AttendanceTest.row;
import static com.quanetia.biocloud.AttendanceTest.rowTexts;
import static com.quanetia.biocloud.AttendanceTest.string;
import static com.quanetia.biocloud.AttendanceTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me, Contacts and Messages tabs of the main screen, signed in as alice (employee 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private AppDriver app;
    /**
     * The application context, used to seed and read the preferences the screens share.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Every test starts signed in, so screens are launched directly without the login screen.
        app.signIn();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    /**
     * Launches a new main screen each time and switches tab. The wait needs more than one child in
     * the content frame before the tab counts as shown.
     */
    private static Activity tab(int tabId) {
        Activity main = launch(MainContentActivity.class, new Intent());
        click(main, tabId);
        waitFor(() -> main.findViewById(R.id.fl_main_content) != null
                && ((ViewGroup) main.findViewById(R.id.fl_main_content)).getChildCount() > 1);
        return main;
    }

    /** Presses the button of the showing dialog that reads this text. */
    private static void press(View root, String text) {
        // Clicks every TextView with a matching text, not just the first, and keeps descending.
        // Button extends TextView, so buttons are found too, and nothing happens when no view
        // matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) press(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** In the picker showing now, sets the wheel to the row and presses select. */
    private static void pick(int rowIndex) {
        // Works on the most recently shown dialog, so it must follow the click that opens the
        // picker.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Takes the first NumberPicker found. A null here means the dialog has no wheel, and
        // setValue would throw.
        NumberPicker wheel = find(root);
        // setValue does not notify the wheel's change listener, so the choice reaches the app
        // through the select button pressed next.
        wheel.setValue(rowIndex);
        press(root, string(R.string.picket_dialog_select));
    }

    /**
     * Depth-first search that returns the first NumberPicker in the tree, or null when there is
     * none.
     */
    private static NumberPicker find(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void meShowsTheUserAndLogoutReturnsToLogin() throws Exception {
        // A stored password is seeded so that logout can be seen to reset it.
        SpUtils.putData(ctx, "login_password", "secret");
        Activity main = tab(R.id.tv_tab_me);
        waitForText(main, "Alice Anderson");
        assertTrue(texts(main).containsAll(Arrays.asList("Head office", "E-1001", "Quanetia Demo Ltd")));
        assertTrue(app.server.last("/api/pers/app/v1/employees/my/1001") != null);
        click(main, R.id.tv_login_out);
        // Logout asks for confirmation in a dialog, and only pressing OK calls the logout endpoint
        // and returns to login.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.btn_ok));
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(app.server.last("/api/sso/app/v1/logout") != null);
        // Null is passed as the default, so a removed key would fail the check. Logout must leave
        // an empty string.
        assertEquals("", SpUtils.getString(ctx, "login_password", null));
    }

    @Test
    public void settingsSwitchTheLanguageTheDateAndTheTimeFormat() throws Exception {
        Activity settings = launch(SettingActivity.class, new Intent());
        assertTrue(texts(settings).containsAll(Arrays.asList("English", "dd/MM/yyyy", "12-hour (AM/PM)")));
        click(settings, R.id.ll_date_format);
        // Row 1 of the date wheel stores yyyy/MM/dd, and row 1 of the time wheel below stores
        // HH:mm.
        pick(1);
        assertEquals("yyyy/MM/dd", SpUtils.getString(ctx, "date_format", null));
        click(settings, R.id.ll_time_format);
        pick(1);
        assertEquals("HH:mm", SpUtils.getString(ctx, "time_format", null));
        assertTrue(texts(settings).containsAll(Arrays.asList("yyyy/MM/dd", "24-hour")));
        // A newly launched about screen shows its date with the saved yyyy/MM/dd pattern, so the
        // choice is read by other screens too.
        assertTrue(texts(launch(AboutActivity.class, new Intent())).contains("2020/09/22"));
        click(settings, R.id.ll_language);
        // Row 2 of the language wheel stores the locale in and the request parameter id_ID.
        // Changing the language then reopens the main screen.
        pick(2);
        assertEquals("in", SpUtils.getString(ctx, "language_local", null));
        assertEquals("id_ID", SpUtils.getString(ctx, "language_param", null));
        assertTrue(next(settings) instanceof MainContentActivity);
    }

    @Test
    public void aboutOpensAPageInTheBrowserScreen() throws Exception {
        Activity main = tab(R.id.tv_tab_me);
        waitForText(main, "Alice Anderson");
        click(main, R.id.rl_employee_about);
        Activity about = next(main);
        assertTrue(about instanceof AboutActivity);
        waitForText(about, "Copyright 2020 Quanetia. All rights reserved.");
        // Under the default dd/MM/yyyy pattern, the about date reads 22/09/2020.
        assertTrue(texts(about).contains("22/09/2020"));
        click(about, R.id.rl_privacy);
        Activity browser = next(about);
        assertTrue(browser instanceof BrowserActivity);
        // ll_view turning GONE is taken as the page having loaded.
        waitFor(() -> browser.findViewById(R.id.ll_view).getVisibility() == View.GONE);
        assertTrue(app.server.last("/api/att/app/v1/about/privacyNotice") != null);
        assertTrue(texts(browser).contains(string(R.string.about_privacy)));
    }

    @Test
    public void changePasswordRefusesAWeakPasswordAndSendsAStrongOne() throws Exception {
        Activity change = launch(ChangePasswordActivity.class, new Intent().putExtra("type", 1));
        type(change, R.id.et_old_password, "Old-pass1");
        type(change, R.id.et_password, "weakpass");
        type(change, R.id.et_password_again, "weakpass");
        click(change, R.id.rl_sure);
        // weakpass is refused with a dialog, and no update request is sent. Strong2020 is accepted
        // below.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(app.server.last("/api/acm/app/v1/users/password/update"));
        ShadowDialog.getLatestDialog().dismiss();
        type(change, R.id.et_password, "Strong2020");
        type(change, R.id.et_password_again, "Strong2020");
        click(change, R.id.rl_sure);
        // The screen finishing is the sign that the update went through.
        waitFor(change::isFinishing);
        String body = app.server.last("/api/acm/app/v1/users/password/update").body;
        // The body must carry user id u-1001 and both the old and new passwords as typed.
        assertTrue(body, body.contains("\"userId\":\"u-1001\"") && body.contains("\"oldPassword\":\"Old-pass1\"")
                && body.contains("\"password\":\"Strong2020\""));
    }

    @Test
    public void messageSettingsAreToggledAndSaved() {
        Activity settings = launch(MessageSettingActivity.class, new Intent());
        // Settings for employee 1001 must have loaded before the rows exist to click.
        waitFor(() -> app.server.last("/api/note/app/v1/messageSettings/1001") != null);
        // Missing In is off for app notices: switching it on sends 1 and the row shows it on.
        View missingIn = row(settings.getWindow().getDecorView(), R.id.rv_app, 2);
        // Guards the row index, since the rest relies on row 2 of the app list being Missing In.
        assertEquals("Missing In", ((TextView) missingIn.findViewById(R.id.tv_message_setting_name)).getText().toString());
        missingIn.findViewById(R.id.iv_message_setting_status).performClick();
        // Each toggle sends its own save at once, with the settings record id, the event, the
        // channel and the new value.
        waitFor(() -> app.server.last("/api/note/app/v1/messageSettings") != null);
        String body = app.server.last("/api/note/app/v1/messageSettings").body;
        assertTrue(body, body.contains("\"employeeReceiveSettingsId\":\"ms-1001\"") && body.contains("\"eventType\":\"missingInEvent\"")
                && body.contains("\"messageType\":\"appNoticeType\"") && body.contains("\"value\":\"1\""));
        // The email list opens on its row and saves under emailType.
        click(settings, R.id.rl_email);
        // The email list is hidden until its header row is clicked.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rv_email).getVisibility());
        row(settings.getWindow().getDecorView(), R.id.rv_email, 1).findViewById(R.id.iv_message_setting_status).performClick();
        // Waiting for emailType tells this save apart from the earlier app-notice save on the same
        // path.
        waitFor(() -> app.server.last("/api/note/app/v1/messageSettings").body.contains("emailType"));
        body = app.server.last("/api/note/app/v1/messageSettings").body;
        // Row 1 of the email list is earlyOutEvent, and toggling it sends 0, so it was on before.
        assertTrue(body, body.contains("\"eventType\":\"earlyOutEvent\"") && body.contains("\"value\":\"0\""));
    }

    @Test
    public void contactsOpenADepartmentGoBackSearchAndShowAProfile() throws Exception {
        Activity main = tab(R.id.tv_tab_contact);
        waitFor(() -> app.server.last("/api/pers/app/v1/contactBook/contacts") != null);
        // Row 0 opens a department, and the contacts are reloaded with deptId=d-10.
        clickRow(main, R.id.rcl_view, 0);
        waitFor(() -> app.server.last("/api/pers/app/v1/contactBook/contacts").query.contains("deptId=d-10"));
        // The department's level shows its name above the list, the top level only the list row.
        waitFor(() -> Collections.frequency(texts(main), "Engineering") == 2);
        // Back climbs one level instead of leaving the screen, leaving Engineering only as a list
        // row.
        main.onBackPressed();
        waitFor(() -> Collections.frequency(texts(main), "Engineering") == 1);
        // Opened again after going back, the department's level shows alone.
        clickRow(main, R.id.rcl_view, 0);
        waitFor(() -> Collections.frequency(texts(main), "Engineering") >= 2);
        // After reopening, only one contact list may be visible, so levels are not stacked on top
        // of each other.
        assertEquals(1, shownLists(main.getWindow().getDecorView()));
        main.onBackPressed();
        waitFor(() -> Collections.frequency(texts(main), "Engineering") == 1);
        EditText search = AppDriver.view(main.getWindow().getDecorView(), R.id.et_search);
        // Gives the search box focus before Enter is dispatched to it.
        shadowOf(main).setCurrentFocus(search);
        search.setText("bob");
        // Only a key-down Enter is sent. The search fires on it and sends the text as mixedField.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> app.server.last("/api/pers/app/v1/contactBook/contacts").query.contains("mixedField=bob"));
        // Row 3 of the search results opens the profile fetched for employee 1002.
        clickRow(main, R.id.rcl_view, 3);
        Activity profile = next(main);
        assertTrue(profile instanceof PersonalProfileActivity);
        waitFor(() -> app.server.last("/api/pers/app/v1/contactBook/employees/1002") != null);
        // A search that finds no one shows "No data" over the rows it keeps.
        app.server.override("/api/pers/app/v1/contactBook/contacts",
                "{\"code\":\"00000000\",\"payload\":{\"results\":{\"list\":[]}}}");
        // The override makes the next search reply with an empty list.
        search.setText("nobody");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> AppDriver.view(main.getWindow().getDecorView(), R.id.ll_no).isShown());
        View none = AppDriver.view(main.getWindow().getDecorView(), R.id.ll_no);
        View list = AppDriver.view(main.getWindow().getDecorView(), R.id.refresh_layout);
        ViewGroup frame = (ViewGroup) list.getParent();
        // No data must sit in the same frame as the list and after it, so it is drawn over the
        // rows kept from the previous search.
        assertTrue(none.getParent() == frame && frame.indexOfChild(none) > frame.indexOfChild(list));
    }

    /**
     * Counts rcl_view views that are shown, across the whole subtree. isShown also requires every
     * ancestor to be visible.
     */
    private static int shownLists(View v) {
        int n = v.getId() == R.id.rcl_view && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += shownLists(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void messagesShowTheUnreadCountsAndTheNotificationsWhichAreThenRead() throws Exception {
        Activity main = tab(R.id.tv_tab_message);
        // The main screen's unread counter reports 3 notices and no request.
        waitFor(() -> rowTexts(main, R.id.rcl_view, 0).contains(string(R.string.message_notification_hint)));
        // Row 0, the notifications row, shows its unread badge.
        assertEquals(View.VISIBLE, row(main.getWindow().getDecorView(), R.id.rcl_view, 0).findViewById(R.id.tv_message_unread).getVisibility());
        assertFalse(rowTexts(main, R.id.rcl_view, 1).contains(string(R.string.message_pending_hint)));
        // From here the counter reports nothing unread, which the last wait expects the tab to
        // pick up.
        app.server.override(HttpConfig.MESSAGE_NUMBER_PATH,
                "{\"code\":\"00000000\",\"payload\":{\"results\":{\"noticeNumber\":0,\"requestNumber\":0}}}");
        clickRow(main, R.id.rcl_view, 0);
        Activity list = next(main);
        assertTrue(list instanceof NotificationActivity);
        waitForText(list, "Office closed on Friday");
        assertTrue(texts(list).contains("New attendance rules"));
        // Only the unread notice of the page is marked read.
        waitFor(() -> app.server.last("/api/att/app/v1/employees/alerts/unread/clean") != null);
        String body = app.server.last("/api/att/app/v1/employees/alerts/unread/clean").body;
        assertTrue(body, body.contains("\"list\":[\"n-1\"]"));
        // Back on the Messages tab the dot is gone once the cloud counts no unread notice.
        waitFor(() -> row(main.getWindow().getDecorView(), R.id.rcl_view, 0).findViewById(R.id.tv_message_unread).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theToDoListOpensARequestAndClearsItsUnread() throws Exception {
        Activity main = tab(R.id.tv_tab_message);
        clickRow(main, R.id.rcl_view, 1);
        Activity todo = next(main);
        assertTrue(todo instanceof PendingMessageActivity);
        waitFor(() -> app.server.last("/api/att/app/v1/employees/alerts/unread/clean") != null);
        // Opening the to-do list clears both unread requests, o-1 and o-2, in one call.
        assertTrue(app.server.last("/api/att/app/v1/employees/alerts/unread/clean").body.contains("\"list\":[\"o-1\",\"o-2\"]"));
        assertTrue(rowTexts(todo, R.id.rcl_view, 0).containsAll(Arrays.asList("Leave request", "Bob Brown",
                string(R.string.admin_approvals_statues_pendding))));
        // Opening the first request fetches its details by the id bk-2001.
        clickRow(todo, R.id.rcl_view, 0);
        Activity request = next(todo);
        assertTrue(request instanceof RequestApprovalInfoActivity);
        waitFor(() -> app.server.last("/api/aprv/app/v1/employees/pending/bk-2001") != null);
    }
}
