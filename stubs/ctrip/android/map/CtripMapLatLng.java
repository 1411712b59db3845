package ctrip.android.map;

import ctrip.android.chat.helper.map.CoordinateUtil;
import ctrip.geo.convert.GeoType;

/** Stand-in for the map SDK's position: latitude, longitude and coordinate system. */
public class CtripMapLatLng {
    private GeoType coordinateType;
    private double latitude;
    private double longitude;

    public CtripMapLatLng(GeoType type, double latitude, double longitude) {
        this.coordinateType = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public GeoType getCoordinateType() { return coordinateType; }

    public void setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Converts this position to GCJ-02 in place (from WGS-84 by the published offset; BD-09 by its inverse rotation). */
    public void convertGCJ02LatLng() {
        if (coordinateType == GeoType.WGS84) {
            ctrip.android.imbridge.model.map.CTIMLatLng back = CoordinateUtil.GCJ02ToWGS84(longitude, latitude);
            latitude = 2 * latitude - back.latitude;
            longitude = 2 * longitude - back.longitude;
        } else if (coordinateType == GeoType.BD09) {
            double x = longitude - 0.0065, y = latitude - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            longitude = z * Math.cos(theta);
            latitude = z * Math.sin(theta);
        }
        coordinateType = GeoType.GCJ02;
    }
}
