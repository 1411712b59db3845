package com.ctrip.ct.model.navigator;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.common.corp.listener.IWebFragmentListener;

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

    /** The activity on top. */
    public Activity currentActivity() {
        return ActivityStack.Instance().curr();
    }

    /** The last page fragment with a view in the top activity. */
    public Fragment currentView() {
        Activity activity = currentActivity();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isAdded() && fragments.get(i).getView() != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** The current page fragment when it shows a web page. */
    public IWebFragmentListener currentWebView() {
        Fragment fragment = currentView();
        return fragment instanceof IWebFragmentListener ? (IWebFragmentListener) fragment : null;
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
