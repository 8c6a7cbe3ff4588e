package com.tellaza.aiot.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, the newest on top: BaseActivity adds itself when created and
 * removes itself when destroyed.
 */
public class ActivityHandler {

    private static final ActivityHandler INSTANCE = new ActivityHandler();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Forgets the activity without finishing it (it is finishing already).
     */
    public synchronized void removeActivityNotFinish(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /**
     * Finishes every open activity but the newest.
     */
    public synchronized void finishAllActivityEcepteCurrent() {
        Activity current = currentActivity();
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != current) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * 退出应用: finishes every open activity.
     */
    public synchronized void AppExit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
