/*
 * Static logging helpers that share one fixed tag. Each method first asks PatchProxy whether the
 * call is handled elsewhere and returns early if so; e then sends the message to Android's error
 * log.
 */
package ctrip.voip.uikit.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VoIPLogUtil {
    private static final String LOG_KEY = "VoIPLog";
    /**
     * Shared by the PatchProxy.proxy checks in all three methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void e(String content) {
        // A supported result means the call was handled, so Log.e is skipped.
        if (PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 53582, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(LOG_KEY, content);
    }

    public static void d(String content) {
        if (PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 53581, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
    }

    public static void i(String content) {
        if (PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 53580, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
    }
}
