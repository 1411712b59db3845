package ctrip.android.reactnative.plugins;

/** Stand-in for the CRN (the app's React Native layer) plugin type. */
public interface CRNPlugin {
}
