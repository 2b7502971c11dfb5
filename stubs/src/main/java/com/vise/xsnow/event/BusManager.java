// Stand-in replacement for XSnow's event bus (com.vise.xsnow.event), written for this project; not the original library.
package com.vise.xsnow.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: a posted event goes, on the main looper, to every @Subscribe method of the registered
 * objects whose single parameter accepts it.
 */
public class BusManager {
    private static final BusManager BUS = new BusManager();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BusManager() {
    }

    public static BusManager getBus() {
        return BUS;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final IEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(() -> dispatch(event));
        }
    }

    private void dispatch(IEvent event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscribe.class) && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
