/*
 * Stand-in for the IM SDK's app facts (ctrip.android.imlib, the maker's library, served by no
 * registry). This app is the corporate one: neither the group's main app nor the international (IBU)
 * variant; dark mode is read
 * from the application context's configuration.
 */
package ctrip.android.imlib.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public class APPUtil {

    public static boolean isMainAPP() {
        return false;
    }

    public static boolean isIBUAPP() {
        return false;
    }

    public static boolean isDarkMode() {
        Context context = BaseContextUtil.getApplicationContext();
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
