package ctrip.android.imlib.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the IM SDK's thread helper: runs work on the main thread. */
public class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
