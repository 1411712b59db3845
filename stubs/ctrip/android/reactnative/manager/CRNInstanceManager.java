package ctrip.android.reactnative.manager;

import android.app.Activity;

/** Stand-in for CRN's instance manager: no React Native instance runs here, so no page is one. */
public class CRNInstanceManager {

    public static boolean hasCRNPage(Activity activity) {
        return false;
    }
}
