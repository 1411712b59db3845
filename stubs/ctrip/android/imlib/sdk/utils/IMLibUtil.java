package ctrip.android.imlib.sdk.utils;

/** Stand-in for the IM SDK's id check: an id is effective when it is set and not "0". */
public class IMLibUtil {

    public static boolean effectiveID(String id) {
        return id != null && !id.trim().isEmpty() && !"0".equals(id.trim());
    }
}
