package com.ctrip.ct.common.corp.utils;

import android.webkit.WebSettings;

import ctrip.foundation.FoundationContextHolder;

/** The user agent of the app's web requests: the system web view's, tagged with the app and its version. */
public class UserAgentUtils {

    public static String getUserAgent() {
        String system;
        try {
            system = WebSettings.getDefaultUserAgent(FoundationContextHolder.getContext());
        } catch (RuntimeException e) {
            system = System.getProperty("http.agent", "");
        }
        return system + " CorpTravel_Android_" + DeviceUtils.getVersionName();
    }
}
