package ctrip.android.tools.usecrash;

import android.app.Application;

import ctrip.android.reactnative.CRNBaseFragment;

/**
 * Stand-in for the user-crash checker: remembers the last CRN page event, so that a later start
 * could tell where the app was left (no crash report is sent here).
 */
public class LastPageChecker {

    private static UserCrashInfoProvider provider;
    private static String lastPage;

    public static void init(Application application, UserCrashInfoProvider infoProvider) {
        provider = infoProvider;
    }

    public static void setupLastPageCheck(CRNBaseFragment fragment, String event) {
        lastPage = fragment.getCRNURL().getProductName() + ":" + event;
    }
}
