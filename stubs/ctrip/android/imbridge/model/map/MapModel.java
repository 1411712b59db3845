package ctrip.android.imbridge.model.map;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class MapModel {
    public CTIMLatLng position;
    public String imageUrl;
    public String address;
    public String poiName;
    public String country;
    public String city;
}
