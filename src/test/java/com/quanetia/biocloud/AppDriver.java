package com.quanetia.biocloud;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.service.LocationUpdatesService;
import com.quanetia.biocloud.business.ui.base.ActivityStack;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric, against the cloud stand-in server.
 */
public class AppDriver {

    public final CloudServer server;

    public AppDriver() throws Exception {
        server = CloudServer.start();
        HttpConfig.ROUTER_PATH = server.url() + HttpConfig.ROUTER_PARAM;
        // The address lookup the home tab makes goes to the stand-in too.
        System.setProperty("nohttp.host.maps.googleapis.com", server.url());
        // Robolectric makes a new application for each test in the same class loader: the
        // process-wide singletons are set back to how a fresh process starts.
        Field instance = BioCloudApplication.class.getDeclaredField("bioCloudApplication");
        instance.setAccessible(true);
        instance.set(null, RuntimeEnvironment.getApplication());
        HttpConfig.getInstance().setCommonIP(null);
        CallServer.getRequestInstance().cancelAll();
        // The user has allowed what the app asks for, so no permission screen comes between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Screens of earlier tests are never destroyed, so they would stay on the process-wide bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ActivityStack.getScreenManager().popAllActivitys();
        // View animations run as Android runs them, from drawing (which Robolectric does not do), not from
        // a runner of Robolectric's own that an endless animation keeps the main looper busy with.
        ShadowView.setUseRealViewAnimations(true);
        // Robolectric binds no service by itself: a bound local service hands over its binder as on a device.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class), service.onBind(null));
    }

    /** A saved session of alice, as LoginActivity leaves it. */
    public void signIn() {
        Context ctx = RuntimeEnvironment.getApplication();
        SpUtils.putData(ctx, "commonIp", server.url());
        HttpConfig.getInstance().setCommonIP(server.url());
        SpUtils.putData(ctx, "token", server.tokenFor("alice@example.com"));
        SpUtils.putData(ctx, "employeeId", "1001");
        SpUtils.putData(ctx, "userId", "u-1001");
        SpUtils.putData(ctx, "cmpId", "cmp-1001");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.yield();
        }
        throw new AssertionError("timed out");
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Waits until the activity starts another and launches that one. */
    public static Activity next(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        return launch(cls, started[0]);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) view(activity.getWindow().getDecorView(), id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        view(activity.getWindow().getDecorView(), id).performClick();
    }

    /** The shown view of this id (a hidden tab's views share ids with the shown one's), else any. */
    public static <T extends View> T view(View root, int id) {
        if (root.getId() == id && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), id);
                if (found != null && found.isShown()) return (T) found;
            }
        }
        return root.getParent() instanceof ViewGroup ? null : root.findViewById(id);
    }

    /** The texts of the shown text views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
