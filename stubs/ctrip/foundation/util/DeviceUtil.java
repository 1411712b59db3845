package ctrip.foundation.util;

import android.content.res.Resources;
import android.os.Debug;
import android.provider.Settings;
import android.util.DisplayMetrics;

import ctrip.foundation.FoundationContextHolder;

/** Stand-in for the platform foundation's device helpers. */
public class DeviceUtil {

    public static int getPixelFromDip(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(DisplayMetrics dm) {
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** The subscriber id needs a permission the app does not ask for at start: "" here. */
    public static String getTelePhoneIMSI() {
        return "";
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(FoundationContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static long getUsedJavaHeapMem() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getUsedNativeHeapMem() {
        return Debug.getNativeHeapAllocatedSize();
    }
}
