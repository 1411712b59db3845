package ctrip.android.chat.helper.map;

import ctrip.geo.convert.GeoType;

/** A place near the chosen position: where it is, in which coordinate system, and its names. */
public class POIInfo {
    public GeoType from;
    public double latitude;
    public double longitude;
    public String placeID;
    public String title;
    public String subTitle;
    public String url;
    public String vicinity;
}
