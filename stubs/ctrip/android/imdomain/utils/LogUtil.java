package ctrip.android.imdomain.utils;

import android.util.Log;

/** Stand-in for the IM UI library's debug log. */
public class LogUtil {

    public static void d(String msg) {
        d("IMKit", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
