package ctrip.android.kit.utils;

/** Stand-in for the IM kit's page codes: the one a chat opened from a push is logged under. */
public class IMPageCodeUtil {

    public static String getIMPushPageCode() {
        return "IM_Push";
    }
}
