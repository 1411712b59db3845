package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for React Native's native-backed writable map (its real one lives in the JNI library):
 * a plain map of the values put in.
 */
public class WritableNativeMap implements ReadableMap {

    private final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
