package ctrip.android.common.hybrid;

import android.webkit.CookieManager;

/** Hybrid (H5) set-up, second part: web pages keep cookies (the login token lives in them). */
public class Hybrid2Init {

    public static void initHybrid() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
