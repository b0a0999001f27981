package com.melnorex.weather.zq.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities (the same role as com.talrevo.base.yuts.YIActivityUtil, which the
 * welfare and make-money base activities fill): popAllActivity closes every screen on it.
 */
public final class XIActivityUtil {
    public static final XIActivityUtil INSTANCE = new XIActivityUtil();

    private final Stack<Activity> activities = new Stack<>();

    private XIActivityUtil() {
    }

    public static XIActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Takes the activity off the stack and finishes it unless it is already finishing. */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    /** Finishes every activity on the stack, the newest first. */
    public void popAllActivity() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) activity.finish();
        }
    }
}
