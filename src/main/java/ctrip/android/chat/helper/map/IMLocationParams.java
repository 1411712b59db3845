package ctrip.android.chat.helper.map;

/** The location a chat sends: position, names, country, city and the static-map thumbnail. */
public class IMLocationParams {
    public double lng;
    public double lat;
    public String poiname;
    public String address;
    public String country;
    public String city;
    public String thumburl;
}
