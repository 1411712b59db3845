package ctrip.android.location;

/** Stand-in for the location SDK's coordinate systems. */
public enum CTCoordinateType {
    WGS84, GCJ02, BD09;

    public String getName() {
        return name();
    }
}
