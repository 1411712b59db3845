package ctrip.android.map.model;

import ctrip.android.map.CtripMapLatLng;

/** Stand-in for the map SDK's state report: the map's centre. */
public class CMapProperty {
    private final CtripMapLatLng centerLatLng;

    public CMapProperty(CtripMapLatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public CtripMapLatLng getCenterLatLng() {
        return centerLatLng;
    }
}
