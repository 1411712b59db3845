package ctrip.android.map;

/** Stand-in for a map SDK listener. */
public interface OnMapPropertiesGetListener {
    void onMapPropertiesGet(ctrip.android.map.model.CMapProperty property);
}
