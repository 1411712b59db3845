package com.facebook.common.logging;

/** Stand-in for React Native's (fbcore) logger: nothing here logs through it, so the app's delegate is not kept. */
public class FLog {

    public static void setLoggingDelegate(LoggingDelegate loggingDelegate) {
    }
}
