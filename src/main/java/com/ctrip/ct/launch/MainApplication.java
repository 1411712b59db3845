package com.ctrip.ct.launch;

import android.app.Application;

/**
 * The app's process entry (manifest android:name): starts the platform libraries and each area.
 */
public class MainApplication extends Application {

    /** How often the system asked the app to trim memory; reported in the app status. */
    public static int TRIM_MEMORY_COUNT = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        TRIM_MEMORY_COUNT++;
    }
}
