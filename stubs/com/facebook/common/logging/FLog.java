package com.facebook.common.logging;

/** Stand-in for React Native's (fbcore) logger: sends to the delegate the app sets. */
public class FLog {

    private static LoggingDelegate delegate;

    public static void setLoggingDelegate(LoggingDelegate loggingDelegate) {
        delegate = loggingDelegate;
    }
}
