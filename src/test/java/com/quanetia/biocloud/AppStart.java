package com.quanetia.biocloud;

import android.app.Activity;

import com.quanetia.biocloud.business.ui.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the cloud stand-in, then the launcher under Robolectric, sign-in
 * with a user of the stand-in's data file, printing each screen that shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static Activity show(Activity screen) {
        System.out.println("SCREEN " + screen.getClass().getSimpleName() + ": " + AppDriver.texts(screen));
        return screen;
    }

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("cloud stand-in at " + app.server.url());
        Activity login = show(AppDriver.next(AppDriver.launch(SplashActivity.class, null)));
        AppDriver.type(login, R.id.et_email, "alice@example.com");
        AppDriver.type(login, R.id.et_password, "Alice1234");
        show(login);
        AppDriver.click(login, R.id.rl_login_in);
        Activity main = show(AppDriver.next(login));
        for (int tab : new int[]{R.id.tv_tab_work, R.id.tv_tab_contact, R.id.tv_tab_message, R.id.tv_tab_me}) {
            AppDriver.click(main, tab);
            AppDriver.waitFor(() -> AppDriver.texts(main).size() > 6 && !AppDriver.texts(main).contains("Loading…"));
            show(main);
        }
        app.server.stop();
    }
}
