package com.ctrip.ct.common.corp.config;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.common.BaseUrlPaseHelper;

/** Where the app's web pages live: the home location, full urls of site paths, the login page. */
public class CorpEngine {
    private static final CorpEngine INSTANCE = new CorpEngine();

    public static CorpEngine getInstance() {
        return INSTANCE;
    }

    /** The web home: the base url (scheme and host). */
    public static String homeLocation() {
        return BaseUrlPaseHelper.INSTANCE.getBaseUrl();
    }

    /** site as a full url: a path (with or without "/") is taken on the home location. */
    public static String getEntireUrl(String site) {
        if (TextUtils.isEmpty(site) || Uri.parse(site).getScheme() != null) {
            return site;
        }
        String home = homeLocation();
        return home + (site.startsWith("/") ? site.substring(1) : site);
    }

    /** Whether url opens the login page (its path ends in "/login"). */
    public boolean isLoadLoginUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(getEntireUrl(url)).getPath();
        return path != null && (path.endsWith("/login") || path.endsWith("/login/"));
    }
}
