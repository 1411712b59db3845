package ctrip.foundation.util;

import android.util.Log;

/** Stand-in for the platform foundation's logger: writes to android.util.Log. */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static boolean xlgEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, Throwable t) {
        Log.d(tag, "", t);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Logs the error and reports it to UBT as a dev trace. */
    public static void eWithUBT(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        data.put("message", msg);
        data.put("error", String.valueOf(t));
        UBTLogUtil.logDevTrace("o_error_log", data);
    }
}
