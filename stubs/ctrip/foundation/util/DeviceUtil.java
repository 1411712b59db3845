package ctrip.foundation.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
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

    /** The device id (IMEI) needs a privileged permission since Android 10: "" here. */
    public static String getTelePhoneIMEI() {
        return "";
    }

    /** Android hides the MAC address from apps (since 6.0): "" here. */
    public static String getMacAddress() {
        return "";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** The installed version name, "" when unknown. */
    public static String getAppVersion() {
        Context context = FoundationContextHolder.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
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
