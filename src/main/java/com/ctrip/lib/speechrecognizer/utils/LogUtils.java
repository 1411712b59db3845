/*
 * Writes every SDK message under one tag through android.util.Log.
 */
package com.ctrip.lib.speechrecognizer.utils;

import android.util.Log;

import com.ctrip.lib.speechrecognizer.model.SRConfig;

/**
 * SDK log; silent once the current config turns printing off.
 */
public class LogUtils {

    private static final String TAG = "SpeechRecognizer";

    private static boolean enabled() {
        SRConfig config = CommonUtils.getConfig();
        // A missing config counts as enabled, so messages before init or after CommonUtils.release
        // always print.
        return config == null || config.isEnablePrintLog();
    }

    public static void i(String msg) {
        if (enabled()) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (enabled()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (enabled()) {
            Log.e(TAG, msg);
        }
    }
}
