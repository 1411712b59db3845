package com.ctrip.ct.corpfoundation.config;

import android.app.Activity;
import android.content.Context;

import com.ctrip.ct.corpfoundation.base.ActivityStack;

/**
 * App-wide switches and context: the application context (set at start), whether the user has
 * granted the boot permissions, whether this is a debuggable build, and the current activity.
 */
public class FoundationConfig {

    public static Context appContext;
    public static boolean isBootPermissionGranted;
    public static boolean isDebuggable;

    public static Activity currentActivity() {
        return ActivityStack.Instance().curr();
    }
}
