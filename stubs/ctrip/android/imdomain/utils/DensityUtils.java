package ctrip.android.imdomain.utils;

import android.content.Context;
import android.content.res.Resources;

import ctrip.android.imlib.sdk.utils.BaseContextUtil;

/** Stand-in for the IM UI library's dp-to-pixel conversion. */
public class DensityUtils {

    public static int dp2px(int dp) {
        Context context = BaseContextUtil.getApplicationContext();
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /** The height of the app's display in pixels. */
    public static int getAPPHeight() {
        Context context = BaseContextUtil.getApplicationContext();
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().heightPixels;
    }
}
