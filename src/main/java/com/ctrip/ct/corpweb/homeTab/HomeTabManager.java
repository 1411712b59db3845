package com.ctrip.ct.corpweb.homeTab;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Data the home tabs keep for the signed-in user; dropped when the session ends. */
public class HomeTabManager {
    private static final Map<String, Object> TAB_CACHE = new ConcurrentHashMap<>();

    public static void clearCache() {
        TAB_CACHE.clear();
    }
}
