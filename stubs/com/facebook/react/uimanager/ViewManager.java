package com.facebook.react.uimanager;

/** Stand-in for React Native's native view manager. */
public abstract class ViewManager {
}
