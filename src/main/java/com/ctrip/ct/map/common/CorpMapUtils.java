package com.ctrip.ct.map.common;

import com.baidu.mapapi.model.LatLng;

import ctrip.android.location.CTCoordinate2D;

/** Converts located coordinates into the map's. */
public class CorpMapUtils {

    public static LatLng convertCTCoordinate2D2CtripLatLng(CTCoordinate2D coordinate) {
        return new LatLng(coordinate.latitude, coordinate.longitude);
    }
}
