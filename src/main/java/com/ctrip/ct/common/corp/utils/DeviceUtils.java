package com.ctrip.ct.common.corp.utils;

import android.content.Context;

/** Device helpers. */
public class DeviceUtils {

    /** The distribution channel this build was installed from. */
    public static String getChannelID() {
        return "8892";
    }

    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
