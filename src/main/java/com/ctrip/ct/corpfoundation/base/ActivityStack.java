package com.ctrip.ct.corpfoundation.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The app's activities in start order, kept by the lifecycle callbacks the application registers. */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack Instance() {
        return INSTANCE;
    }

    /** The top activity, or null when none is alive. */
    public synchronized Activity curr() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The live activities, oldest first. */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /** Finishes the activities above the newest one of clazz; without one, nothing is finished. */
    public synchronized void popAllUntilTheOneClass(Class<?> clazz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (clazz.isInstance(activities.get(i))) {
                popAllUntilTheOne(activities.get(i));
                return;
            }
        }
    }

    /** Finishes the activities above activity, newest first. */
    public synchronized void popAllUntilTheOne(Activity activity) {
        int at = activities.indexOf(activity);
        if (at < 0) {
            return;
        }
        for (int i = activities.size() - 1; i > at; i--) {
            activities.get(i).finish();
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // a resumed activity is on top
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
