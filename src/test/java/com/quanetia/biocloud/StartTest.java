/*
 * Walks the app through start, sign-in, sign-up and password reset under Robolectric, one test per
 * path. Each test gets a fresh AppDriver, whose fake server is stopped afterwards. Tests seed
 * shared preferences such as commonIp, token and first_in_app through SpUtils before launching a
 * screen. They then use launch, type, click and next to move from one activity to the one it
 * starts, checking its class and what the server recorded. waitFor polls conditions that only hold
 * once a server reply has been handled.
 */
package com.quanetia.biocloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quanetia.biocloud.business.dialog.UpdateAppDialog;
import com.quanetia.biocloud.business.ui.common.ForgetPasswordActivity;
import com.quanetia.biocloud.business.ui.common.LoginActivity;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.business.ui.common.RegisterActivity;
import com.quanetia.biocloud.business.ui.common.RouterSelectActivity;
import com.quanetia.biocloud.business.ui.common.SplashActivity;
import com.quanetia.biocloud.business.ui.common.SplashAdvertActivity;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;
import com.vector.update_app.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.quanetia.biocloud.AppDriver.click;
import static com.quanetia.biocloud.AppDriver.launch;
import static com.quanetia.biocloud.AppDriver.next;
import static com.quanetia.biocloud.AppDriver.type;
import static com.quanetia.biocloud.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, sign in, sign up and the forgotten password, as a user goes through them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Built before each test and paired with the server stop in tearDown, so every driver made
        // here is also shut down.
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    /**
     * Resolves a string resource against the application, so expected texts follow whatever locale
     * the resources load in.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void startOpensLoginWithoutSession() throws Exception {
        // No token is stored, so the splash has to move straight to login.
        Activity screen = next(launch(SplashActivity.class, null));
        assertTrue(screen instanceof LoginActivity);
    }

    @Test
    public void startShowsTheAdvertsThenTheMainScreenWithSession() throws Exception {
        // With a server address and a server-issued token stored, the splash is expected to open
        // the advert screen instead of login.
        SpUtils.putData(context, "commonIp", app.server.url());
        SpUtils.putData(context, "token", app.server.tokenFor("alice@example.com"));
        Activity advert = next(launch(SplashActivity.class, null));
        assertTrue(advert instanceof SplashAdvertActivity);
        // The advert screen gets its image addresses through the urls extra, and the server's
        // reply is expected to hold two.
        assertEquals(2, advert.getIntent().getStringArrayExtra("urls").length);
        // Moves the main looper's clock on by seven seconds, so any timed step of the advert
        // screen within that span runs without waiting in real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(next(advert) instanceof MainContentActivity);
    }

    /**
     * Fills and submits the form on a freshly launched login screen and returns that screen, so
     * callers can read what it started. It does not wait for the server's reply.
     */
    private Activity signIn(String email, String password) {
        Activity login = launch(LoginActivity.class, null);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.rl_login_in);
        return login;
    }

    @Test
    public void signInWithOneServerOpensTheMainScreen() throws Exception {
        Activity login = signIn("alice@example.com", "Alice1234");
        assertTrue(next(login) instanceof MainContentActivity);
        // A successful sign-in stores the server address and the employee id. Alice's account has
        // one server and employee 1001.
        assertEquals(app.server.url(), SpUtils.getString(context, "commonIp", ""));
        assertEquals("1001", SpUtils.getString(context, "employeeId", ""));
        // The login body carries the MD5 hash of the password, so the check looks for the hash and
        // not the plain text.
        assertTrue(app.server.last(HttpConfig.LOGIN_PATH).body.contains(Md5Util.getStringMD5("Alice1234")));
    }

    @Test
    public void signInWithSeveralServersLetsTheUserPickOne() throws Exception {
        // Bob's account is answered with two servers, so the login screen opens the server picker
        // instead of the main screen.
        Activity login = signIn("bob@example.com", "Bob123456");
        Activity select = next(login);
        assertTrue(select instanceof RouterSelectActivity);
        ListView list = select.findViewById(R.id.lv_router);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list, 1, 1);
        // The picker's result does not return on its own here. Its result code and intent are
        // handed to the login screen by hand, paired with the intent the picker was started with.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(next(login) instanceof MainContentActivity);
        // Picking row 1 signs in as employee 1002.
        assertEquals("1002", SpUtils.getString(context, "employeeId", ""));
    }

    @Test
    public void signInRefusesAWrongPasswordAndBadEmails() {
        Activity login = signIn("alice@example.com", "Wrong1234");
        // Waits until the login request has reached the server and its error message shows as a
        // toast. After that the screen must have started nothing.
        waitFor(() -> app.server.last(HttpConfig.LOGIN_PATH) != null && "Incorrect e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty e-mail and one with no top-level part after the domain are both refused on the
        // screen, each with its own message.
        signIn("", "Alice1234");
        assertEquals(string(R.string.please_enter_login_email), ShadowToast.getTextOfLatestToast());
        signIn("alice@example", "Alice1234");
        assertEquals(string(R.string.enter_right_email_hint), ShadowToast.getTextOfLatestToast());
        // Only the first attempt reached the routers lookup, so the two refused e-mails never
        // called the server.
        assertEquals(1, app.server.requests().stream().filter(r -> r.path.contains("routers")).count());
    }

    /**
     * Puts one character into each child field of the code view, in order. The code must not be
     * longer than the view's child count, and each child is cast to EditText.
     */
    private static void typeCode(Activity activity, int id, String code) {
        ViewGroup codeView = activity.findViewById(id);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void signUpActivatesTheAccountThenSignsIn() throws Exception {
        Activity login = launch(LoginActivity.class, null);
        click(login, R.id.tv_sign_up);
        Activity register = next(login);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.et_email, "carol@example.com");
        click(register, R.id.tv_send_code);
        // The code only exists once the server has received the send-code request, so the test
        // waits before reading it.
        waitFor(() -> app.server.codeFor("carol@example.com") != null);
        type(register, R.id.et_code, app.server.codeFor("carol@example.com"));
        type(register, R.id.et_password, "Carol1234");
        click(register, R.id.rl_sign_up);
        // Activation returns to login, and the new account must then sign in to the main screen.
        assertTrue(next(register) instanceof LoginActivity);
        assertTrue(next(signIn("carol@example.com", "Carol1234")) instanceof MainContentActivity);
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        Activity login = launch(LoginActivity.class, null);
        click(login, R.id.tv_forgot_password);
        Activity forget = next(login);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.et_email, "alice@example.com");
        click(forget, R.id.tv_send_code);
        Activity code = next(forget);
        // The code screen has one field per digit, so the code is spread across them. The next
        // screen is read right after the last digit is filled.
        typeCode(code, R.id.verificationcodeview, app.server.codeFor("alice@example.com"));
        Activity reset = next(code);
        type(reset, R.id.et_password, "Newpass123");
        click(reset, R.id.rl_sure);
        assertTrue(next(reset) instanceof LoginActivity);
        Activity after = next(signIn("alice@example.com", "Newpass123"));
        // The assertion message names the class actually reached, to show where the flow stopped.
        assertTrue(after.getClass().getName(), after instanceof MainContentActivity);
    }

    @Test
    public void firstEntryOffersANewerVersion() {
        // The main screen is launched directly, so the server address goes straight into
        // HttpConfig and the token into preferences.
        HttpConfig.getInstance().setCommonIP(app.server.url());
        SpUtils.putData(context, "token", app.server.tokenFor("alice@example.com"));
        // first_in_app set to 1 marks a first entry. The overridden version reply then offers
        // 3.1.0 with isForceUpdate 0.
        SpUtils.putData(context, "first_in_app", 1);
        app.server.override(HttpConfig.CHECK_VERSION_PATH, "{\"code\":\"00000000\",\"message\":\"success\","
                + "\"payload\":{\"results\":{\"version\":\"3.1.0\",\"isForceUpdate\":0,\"url\":\"\"}}}");
        launch(MainContentActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancelling must reset the flag to 0. Because the default passed is 1, a missing key
        // would keep the wait going.
        waitFor(() -> SpUtils.getData(context, "first_in_app", 1).equals(0));
    }

    @Test
    public void mainScreenSwitchesTabs() {
        // Signed in through the driver rather than the login screen, so the main screen can be
        // launched on its own.
        app.signIn();
        Activity main = launch(MainContentActivity.class, new Intent());
        assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
        click(main, R.id.tv_tab_work);
        // The Work tab's content is recognised by the attendance menu label appearing among the
        // screen's texts.
        waitFor(() -> AppDriver.texts(main).contains(string(R.string.menu_work_attendance)));
        assertTrue(main.findViewById(R.id.tv_tab_work).isSelected());
        assertTrue(!main.findViewById(R.id.tv_tab_home).isSelected());
        click(main, R.id.tv_tab_home);
        // Going back to Home must take the Work content off the screen, not only change which tab
        // is selected.
        waitFor(() -> !AppDriver.texts(main).contains(string(R.string.menu_work_attendance)));
    }
}
