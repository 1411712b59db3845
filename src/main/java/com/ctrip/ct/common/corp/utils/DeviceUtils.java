package com.ctrip.ct.common.corp.utils;

import android.content.Context;

/** Device helpers. */
public class DeviceUtils {

    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
