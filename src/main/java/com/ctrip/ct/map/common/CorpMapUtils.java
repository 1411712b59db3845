/*
 * Wraps a located coordinate as a map coordinate tagged WGS84, passing its latitude and longitude
 * through as they are.
 */
package com.ctrip.ct.map.common;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.map.CtripMapLatLng;
import ctrip.geo.convert.GeoType;

/** Converts located coordinates into the map's. */
public class CorpMapUtils {

    public static CtripMapLatLng convertCTCoordinate2D2CtripLatLng(CTCoordinate2D coordinate) {
        // A null coordinate throws here.
        return new CtripMapLatLng(GeoType.WGS84, coordinate.latitude, coordinate.longitude);
    }
}
