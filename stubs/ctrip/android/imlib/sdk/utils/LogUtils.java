package ctrip.android.imlib.sdk.utils;

import android.util.Log;

/** Stand-in for the IM SDK's debug log. */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
