package com.ctrip.ct.common.corp.utils;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** Device helpers. */
public class DeviceUtils {

    /** The distribution channel this build was installed from. */
    public static String getChannelID() {
        return "8892";
    }

    /** The app's version name ("" when the package cannot be read). */
    public static String getVersionName() {
        Context context = FoundationContextHolder.getContext();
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
