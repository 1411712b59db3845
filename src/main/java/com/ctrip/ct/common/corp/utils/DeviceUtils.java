package com.ctrip.ct.common.corp.utils;

import android.content.Context;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;

/** Device helpers. */
public class DeviceUtils {

    /** The distribution channel this build was installed from. */
    public static String getChannelID() {
        return "8892";
    }

    /** The app's version name ("" when the package cannot be read). */
    public static String getVersionName() {
        // The app's context is set first at start, before the foundation (which takes this version) has one.
        Context context = FoundationConfig.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
