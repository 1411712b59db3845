package com.facebook.react.bridge;

/** Stand-in for React Native's JS callback. */
public interface Callback {
}
