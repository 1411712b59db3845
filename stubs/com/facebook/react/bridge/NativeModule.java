package com.facebook.react.bridge;

/** Stand-in for React Native's native module type. */
public interface NativeModule {
}
