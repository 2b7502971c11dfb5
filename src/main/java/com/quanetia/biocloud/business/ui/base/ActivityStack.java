/*
 * Process-wide record of open activities as a lazily created singleton. Activities are expected to
 * push themselves when they open and pop when they close; popAllActivitys then finishes whatever
 * is left, top first.
 */
package com.quanetia.biocloud.business.ui.base;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, so that signing out or exiting can finish them all.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        // Removes by equality rather than from the top, so an activity can close out of order; if
        // it was pushed twice, only its first entry goes.
        activityStack.remove(activity);
    }

    public void popAllActivitys() {
        // Empties the stack completely. Activities already finishing are skipped, so finish is not
        // called on them again.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
