package com.ctrip.ct.corpfoundation.ubt;

import android.util.Log;

/** The app's debug log. */
public class CorpLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
