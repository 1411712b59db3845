package ctrip.android.imdomain.utils;

import android.content.Context;

import ctrip.android.imlib.sdk.utils.BaseContextUtil;

/** Stand-in for the IM UI's resource look-ups. */
public class ResourceUtil {

    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static String getStringFromRes(int stringRes) {
        return BaseContextUtil.getApplicationContext().getString(stringRes);
    }
}
