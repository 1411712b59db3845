package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the platform foundation's thread helper: posts to the main looper. */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallback(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
