package ctrip.business.map;

/** Stand-in for the platform map's position. */
public class CtripLatLng {
    public double latitude;
    public double longitude;

    public CtripLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
