/*
 * Stores strings in the private SharedPreferences file "corp_sp", looked up from the foundation
 * context on every call.
 */
package com.ctrip.ct.corpfoundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

/** The app's own key-value store (one SharedPreferences file). */
public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return FoundationContextHolder.getContext().getSharedPreferences("corp_sp", Context.MODE_PRIVATE);
    }

    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public boolean encode(String key, String value) {
        // commit writes synchronously and returns whether it succeeded, unlike removeKey's apply,
        // which writes in the background and reports nothing.
        return prefs().edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
