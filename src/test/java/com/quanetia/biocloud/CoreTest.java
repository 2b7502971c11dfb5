/*
 * Checks the application object and the HTTP stack against the CloudServer with stored credentials
 * but no sign-in: setUp points HttpConfig at the server and saves an email, an MD5 password hash
 * and a user id through SpUtils. Each test then plants or spoils a token before calling
 * checkVersion, which queues one check-version GET through CallServer and records what reaches the
 * listener, "code version" from doWork or the bare code from doError. The string form of that list
 * therefore shows which path the answer took.
 */
package com.quanetia.biocloud;

import android.content.Context;

import com.lzy.ninegrid.NineGridView;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.VersionBean;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.widget.GlideImageLoader;
import com.vector.update_app.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The application and the HTTP core: the interceptor's re-login and token refresh, and the
 * listener's split of the answer codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private AppDriver app;
    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        // Points every request at the server, including the login and refresh calls the
        // interceptor makes.
        HttpConfig.getInstance().setCommonIP(app.server.url());
        SpUtils.putData(context, "login_email", "alice@example.com");
        // Stored as an MD5 hash, which the re-login test later finds in the login request body.
        SpUtils.putData(context, "login_password", Md5Util.getStringMD5("Alice1234"));
        SpUtils.putData(context, "userId", "u-1001");
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    @Test
    public void applicationStartsFromTheManifest() {
        assertTrue(context instanceof BioCloudApplication);
        assertTrue(BioCloudApplication.getInstance() == context);
        assertTrue(NineGridView.getImageLoader() instanceof GlideImageLoader);
    }

    private List<String> checkVersion() {
        List<String> codes = new ArrayList<>();
        // The activity is only built, never created or shown; it serves as the request's owner.
        CallServer.getRequestInstance().add(Robolectric.buildActivity(MainContentActivity.class).get(), 0,
                HttpConfig.noHttpRequest(app.server.url() + HttpConfig.CHECK_VERSION_PATH, CommonConstants.GET),
                new CustomHttpListener<VersionBean>(true, VersionBean.class) {
                    @Override
                    public void doWork(VersionBean bean, String code) {
                        codes.add(code + " " + bean.getPayload().getResults().getVersion());
                    }

                    @Override
                    public void doError(String code, String msg) {
                        codes.add(code);
                    }
                }, true, false);
        // Blocks until the listener has answered once, so the list holds exactly the outcome of
        // this call.
        AppDriver.waitFor(() -> !codes.isEmpty());
        return codes;
    }

    @Test
    public void interceptorSignsInAgainWhenNotSignedIn() {
        // A token the server does not know, so the interceptor has to sign in again with the
        // stored email and hash.
        SpUtils.putData(context, "token", "stale");
        assertEquals("[00000000 3.0.10]", checkVersion().toString());
        String token = SpUtils.getString(context, "token", "");
        assertNotEquals("stale", token);
        // The resent call carries the new token in its Bearer header.
        assertEquals("Bearer " + token, app.server.last(HttpConfig.CHECK_VERSION_PATH).header("authorization"));
        assertTrue(app.server.last(HttpConfig.LOGIN_PATH).body.contains(Md5Util.getStringMD5("Alice1234")));
    }

    @Test
    public void interceptorRefreshesAnExpiredTokenAndResends() {
        // A token the server issued, made stale by expireTokens, so the interceptor takes the
        // refresh path instead of a login.
        String old = app.server.tokenFor("alice@example.com");
        SpUtils.putData(context, "token", old);
        app.server.expireTokens();
        assertEquals("[00000000 3.0.10]", checkVersion().toString());
        String token = SpUtils.getString(context, "token", "");
        assertNotEquals(old, token);
        assertTrue(app.server.last(HttpConfig.REFRESH_PATH).body.contains(old));
        assertEquals("Bearer " + token, app.server.last(HttpConfig.CHECK_VERSION_PATH).header("authorization"));
        // No login request was logged: the refresh alone restored access.
        assertEquals(null, app.server.last(HttpConfig.LOGIN_PATH));
    }

    @Test
    public void eachErrorCodeHasItsOwnMessage() {
        Map<String, String> messages = HttpErrorCode.getMap();
        // Equal sizes of the map and of its distinct values mean no two codes share a message; 10
        // codes need 10 different messages.
        assertEquals(messages.size(), new HashSet<>(messages.values()).size());
    }

    @Test
    public void listenerSendsOtherCodesToDoError() {
        // A wrong stored password makes the re-login fail, so the stale token cannot be replaced.
        SpUtils.putData(context, "login_password", "wrong");
        SpUtils.putData(context, "token", "stale");
        // The re-login is refused, so the app's own answer code reaches doError.
        assertEquals("[E0000001]", checkVersion().toString());
    }
}
