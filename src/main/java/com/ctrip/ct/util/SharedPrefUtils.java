/*
 * Reads push tokens by key from a private preferences file, through the context held by
 * FoundationContextHolder.
 */
package com.ctrip.ct.util;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** The push tokens the app received (kept in SharedPreferences "push_token"). */
public class SharedPrefUtils {

    private static String get(String key) {
        // A missing key reads as the empty string, never null; the holder's context must be set
        // before any call.
        return FoundationContextHolder.getContext().getSharedPreferences("push_token", Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getPushClientToken() {
        return get("push_client_token");
    }

    public static String getFcmToken() {
        return get("fcm_token");
    }
}
