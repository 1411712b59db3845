package com.ctrip.ibu.localization.site;

import java.util.Locale;

/** Stand-in for the international app's locale manager: the device locale. */
public class IBULocaleManager {
    private static final IBULocaleManager INSTANCE = new IBULocaleManager();

    public static IBULocaleManager getInstance() {
        return INSTANCE;
    }

    public IBULocale getCurrentLocale() {
        return new IBULocale(Locale.getDefault());
    }

    public static class IBULocale {
        private final Locale locale;

        IBULocale(Locale locale) {
            this.locale = locale;
        }

        public String getLocaleName() {
            return locale.getDisplayName(locale);
        }
    }
}
