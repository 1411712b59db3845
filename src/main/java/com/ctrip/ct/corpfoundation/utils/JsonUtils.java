/*
 * Converts between JSON text and objects through one shared Gson instance, which is thread-safe
 * and reused across calls.
 */
package com.ctrip.ct.corpfoundation.utils;

import com.google.gson.Gson;

/** JSON to and from objects. */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
