package com.facebook.react.internal.featureflags;

/** Stand-in for React Native's feature flags: the flags come from the provider given to override. */
public class ReactNativeFeatureFlags {

    private static ReactNativeNewArchitectureFeatureFlagsDefaults provider = new ReactNativeNewArchitectureFeatureFlagsDefaults();
    private static boolean overridden;

    /** Like React Native, the flags may be overridden once. */
    public static void override(ReactNativeNewArchitectureFeatureFlagsDefaults flags) {
        if (overridden) {
            throw new IllegalStateException("Feature flags were already overridden");
        }
        overridden = true;
        provider = flags;
    }
}
