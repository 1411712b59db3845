package ctrip.android.imdomain.utils;

/** Stand-in for the IM UI library's broadcast names. */
public class Constants {
    public static final String ACTION_ONLINE_MESSAGE = "ctrip.android.imkit.action.ONLINE_MESSAGE";
}
