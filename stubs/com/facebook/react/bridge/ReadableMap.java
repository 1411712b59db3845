package com.facebook.react.bridge;

/** Stand-in for React Native's read-only JS map. */
public interface ReadableMap {
}
