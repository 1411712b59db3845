package ctrip.android.location;

/** Stand-in for the platform location SDK's coordinate: latitude, longitude, accuracy (m) and its type. */
public class CTCoordinate2D {
    public double latitude;
    public double longitude;
    public double accuracy;
    public CTCoordinateType coordinateType = CTCoordinateType.WGS84;

    public CTCoordinate2D(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
