package ctrip.android.basebusiness.activity;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for the base-business base activity: keeps the app's activity-shadow class. */
public class CtripBaseActivity extends FragmentActivity {

    private static Class<?> activityShadowClz;

    public static void setActivityShadowClz(Class<?> clz) {
        activityShadowClz = clz;
    }
}
