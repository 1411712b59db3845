package ctrip.business.util;

import android.content.res.Resources;

/** Stand-in for the platform's device metrics helper. */
public class DeviceInfoUtil {

    public static float getPixelFromDip(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }
}
