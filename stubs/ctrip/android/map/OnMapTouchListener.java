package ctrip.android.map;

/** Stand-in for a map SDK listener. */
public interface OnMapTouchListener {
    void onMapTouch(CtripMapLatLng latLng);
}
