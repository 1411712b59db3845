package com.ctrip.ct.model.http;

import java.net.CookieHandler;
import java.net.CookieManager;

/** Network set-up: plain Java HTTP connections keep cookies too. */
public class CTNetworkInitializer {

    public static void initNetwork() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
