/*
 * Thin wrapper over android.util.Log; a null throwable is accepted, as Log.e allows.
 */
package com.ctrip.testsdk.util;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
