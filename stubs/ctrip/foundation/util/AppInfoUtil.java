package ctrip.foundation.util;

import android.app.ActivityManager;
import android.content.Context;

/** Stand-in for the platform foundation's app-state helpers. */
public class AppInfoUtil {

    /** Whether the process is in the foreground (started for a screen, not in the background). */
    public static boolean isAppBootForeground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
