/*
 * Stand-in for the IM SDK's application-context holder (ctrip.android.imlib, the maker's library):
 * the IM start hands the application context in, the IM kit reads it back.
 */
package ctrip.android.imlib.sdk.utils;

import android.content.Context;

public class BaseContextUtil {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
