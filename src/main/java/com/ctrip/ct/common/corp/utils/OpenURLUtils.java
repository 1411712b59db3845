package com.ctrip.ct.common.corp.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.leoma.model.NavigationBarModel;

/**
 * Urls a web container does not open itself: an empty url is dropped, and one of another scheme
 * than http(s) (tel:, mailto:, an app's scheme) goes to the system.
 */
public class OpenURLUtils {

    /** The same check for a url that comes without a navigation bar (from a chat). */
    public static boolean openIntercepted(String url) {
        return openIntercepted(url, null);
    }

    /** True when url was handled (or dropped) here. */
    public static boolean openIntercepted(String url, NavigationBarModel bar) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FoundationConfig.appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
