package com.ctrip.ct.common.corp.scan;

import android.net.Uri;

/** Which web requests the app takes over: those of schemes that are not web (http, https). */
public class UriUtis {

    public static boolean shouldRequestIntercept(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
