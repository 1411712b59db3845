package com.facebook.react.bridge;

/** Stand-in for React Native's host lifecycle listener. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
