package ctrip.android.reactnative.manager;

/** Stand-in for CRN's instance cache (only its config type is used). */
public class CRNReactHostCacheManager {

    public static class ReuseInstanceConfig {
    }
}
