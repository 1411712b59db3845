package com.ctrip.ct.model.navigator;

import android.app.Activity;

import com.ctrip.ct.common.corp.base.BaseCorpWebActivity;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.ui.activity.HomeActivity;

import java.util.List;

/** Finds the app's screens among the live activities. */
public class CorpActivityNavigator {
    private static final CorpActivityNavigator INSTANCE = new CorpActivityNavigator();

    public static CorpActivityNavigator getInstance() {
        return INSTANCE;
    }

    /** The live home screen, or null. */
    public Activity getHomeActivity() {
        return newest(HomeActivity.class);
    }

    /** The newest live web container, or null. */
    public BaseCorpWebActivity currentWebActivity() {
        return (BaseCorpWebActivity) newest(BaseCorpWebActivity.class);
    }

    private Activity newest(Class<?> clazz) {
        List<Activity> activities = ActivityStack.Instance().getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (clazz.isInstance(activity) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
