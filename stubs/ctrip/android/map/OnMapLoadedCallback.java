package ctrip.android.map;

/** Stand-in for a map SDK listener. */
public interface OnMapLoadedCallback {
    void onMapLoaded();
    void onMapLoadFailed();
}
