package ctrip.android.imbridge.model.map;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class CTIMLatLng {
    public double latitude;
    public double longitude;
    public LatLngType mLatLngType;

    public CTIMLatLng(double latitude, double longitude, LatLngType type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.mLatLngType = type;
    }

    public enum LatLngType {
        GCJ02("gcj02"), WGS84("wgs84");

        private final String type;

        LatLngType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
