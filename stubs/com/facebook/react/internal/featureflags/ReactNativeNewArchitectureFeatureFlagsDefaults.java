package com.facebook.react.internal.featureflags;

/** Stand-in for React Native's feature-flag defaults of the new architecture (the flags the app overrides). */
public class ReactNativeNewArchitectureFeatureFlagsDefaults {

    public boolean useFabricInterop() {
        return true;
    }

    public boolean useTurboModuleInterop() {
        return true;
    }

    public boolean useTurboModules() {
        return true;
    }

    public boolean enableFabricRenderer() {
        return true;
    }

    public boolean enableBridgelessArchitecture() {
        return true;
    }

    public boolean enableEventEmitterRetentionDuringGesturesOnAndroid() {
        return false;
    }
}
