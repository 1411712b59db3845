package ctrip.android.common;

/** Process-wide values of the signed-in session and the build. */
public class CommonHolder {

    /** The signed-in user's id ("" when none). */
    public static String USER_ID = "";
    /** The app's inner version code. */
    public static String INNER_VERSION = "1";
}
