package ctrip.android.map;

/** Stand-in for a map SDK listener. */
public interface OnMapStatusChangeListener {
    void onZoomChange(double zoom);
    void onMapCenterChange(CtripMapLatLng center);
}
