package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import ctrip.foundation.FoundationContextHolder;

/** Stand-in for the base-business build info: read from the installed package. */
public class Package {

    private static PackageInfo info() {
        Context context = FoundationContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageBuildID() {
        PackageInfo info = info();
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    /** When the package was built (its last update time here). */
    public static String getPackageBuildTime() {
        PackageInfo info = info();
        return info == null ? "" : String.valueOf(info.lastUpdateTime);
    }

    public static boolean isMCDReleasePackage() {
        return false;
    }

    public static boolean isAutomationPackage() {
        return false;
    }

    public static boolean isPackageDebugable() {
        Context context = FoundationContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
