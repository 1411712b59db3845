package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for SoLoader, React Native's native-library loader. There is no native code on the
 * JVM here: init loads nothing and only remembers that it ran.
 */
public class SoLoader {

    private static boolean initialized;

    public static void init(Context context, ExternalSoMapping mapping) {
        initialized = true;
    }
}
