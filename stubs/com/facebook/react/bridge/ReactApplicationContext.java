package com.facebook.react.bridge;

/** Stand-in for React Native's application context (parameter type only). */
public class ReactApplicationContext {
}
