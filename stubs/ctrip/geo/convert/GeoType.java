package ctrip.geo.convert;

/** Stand-in for the platform geo library's coordinate systems. */
public enum GeoType {
    WGS84, GCJ02, BD09, UNKNOWN
}
