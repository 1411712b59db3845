package com.facebook.common.logging;

/** Stand-in for the React Native (fbcore) log sink. */
public interface LoggingDelegate {
}
