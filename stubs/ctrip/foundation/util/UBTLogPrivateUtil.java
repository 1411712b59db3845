package ctrip.foundation.util;

import com.ctrip.ubt.mobile.UBTMobileAgent;

/** Stand-in for the platform foundation's UBT page helpers. */
public class UBTLogPrivateUtil {

    /** The page last logged, or "" before any. */
    public static String getFactPageId() {
        String pageId = UBTMobileAgent.getInstance().getPageID();
        return pageId == null ? "" : pageId;
    }
}
