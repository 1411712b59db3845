/*
 * Tells whether the device's default locale language code is exactly "en".
 */
package com.ctrip.ct.common.corp.utils;

import java.util.Locale;

/** The app's language. */
public class CorpLanguageManager {

    public static boolean isEnLan() {
        return "en".equals(Locale.getDefault().getLanguage());
    }
}
