package com.ctrip.ct.common.corp.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

/** Reads the web cookies (the web view's cookie store) of a URL. */
public class CookieUtils {

    /** The "a=1; b=2" cookie line of the URL, or null. */
    public static String getCookiesByUrl(String url) {
        return TextUtils.isEmpty(url) ? null : CookieManager.getInstance().getCookie(url);
    }

    /** One cookie's value, or null when the URL has no such cookie. */
    public static String getValue(String url, String name) {
        String cookies = getCookiesByUrl(url);
        if (cookies == null) {
            return null;
        }
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
