package ctrip.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the platform foundation's context holder: the application context set by
 * FoundationLibConfig.init, and whether an activity of the app is started (foreground).
 */
public class FoundationContextHolder {

    public static Context context;
    private static Application application;
    private static int startedActivities;

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isAppOnForeground() {
        return startedActivities > 0;
    }

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (context instanceof Application && context != application) {
            application = (Application) context;
            startedActivities = 0;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivities--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }
}
