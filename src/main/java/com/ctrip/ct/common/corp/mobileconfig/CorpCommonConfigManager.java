package com.ctrip.ct.common.corp.mobileconfig;

/** The app's common switches (remote config), as received. */
public class CorpCommonConfigManager {
    /** Whether a recreated screen reuses the web page it still holds. */
    public static boolean enableRecreatedWebView;
}
