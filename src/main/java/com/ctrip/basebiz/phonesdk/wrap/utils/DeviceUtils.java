/*
 * Builds identifiers for this device and process: the Android ID, the current process name, and
 * the SIP client id string that joins the ID with account details. getDeviceInfo calls
 * getDeviceId, so its id part is empty when there is no context or ID.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.util.List;

/**
 * Identity of this device and process.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returning "" instead of null keeps "null" out of the string getDeviceInfo builds.
        return id == null ? "" : id;
    }

    /** Name of the process running this code, or "" without a context. */
    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The pid match finds this process among the running ones; with no match or no
                // list, the name from the application info is used.
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** The SIP client id: app code, account, domain, device id and system. */
    public static String getDeviceInfo(Context context, String account, String domain, String appCode) {
        // For example, app code A, account u, domain d and id x give "A_u@d_x_Android", then the
        // release, "_" and the model.
        return appCode + "_" + account + "@" + domain + "_" + getDeviceId(context)
                + "_Android" + Build.VERSION.RELEASE + "_" + Build.MODEL;
    }
}
