package ctrip.android.imdomain.mbconfig;

/** Stand-in for the IM UI library's push setting: whether an IM screen is showing (the IM screens set it). */
public class ShowPushConfig {
    private static volatile boolean inIMPage;

    public static void setInIMPage(boolean showing) {
        inIMPage = showing;
    }

    public static boolean isInIMPage() {
        return inIMPage;
    }
}
