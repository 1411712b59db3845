package com.ctrip.ct.corpweb.uiwatch;

import java.util.Map;

import ctrip.android.basebusiness.env.Package;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

/** Helpers of the render check. */
public class CTUIWatchUtil {

    /** Pixels a native page must differ by (remote config ttiRenderCheckConfig). */
    public static int nativeCheckMinPix = 3;
    public static int nativeCheckDetectPix = 3;

    public static String getPageRefFromEntry(WatchEntry entry) {
        return entry == null || entry.targetPageRef == null ? "" : entry.targetPageRef;
    }

    /** Whether the app went to the background (no screen of it started). */
    public static boolean enterBackground() {
        return !FoundationContextHolder.isAppOnForeground();
    }

    public static boolean isAutoTest() {
        return Package.isAutomationPackage();
    }

    public static void writeRenderErrorLog(Map<String, Object> log) {
        LogUtil.e("CTUIWatch", "render error: " + log);
    }
}
