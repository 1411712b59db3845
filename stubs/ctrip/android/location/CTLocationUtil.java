package ctrip.android.location;

/**
 * Stand-in for the location SDK's cache and region checks. The cache holds what the last locating
 * gave (set by the locator); the regions are bounding boxes of mainland China and Taiwan.
 */
public class CTLocationUtil {
    private static volatile CTCoordinate2D cachedCoordinate;
    private static volatile CTCtripCity cachedCtripCity;

    public static CTCoordinate2D getCachedCoordinate() {
        return cachedCoordinate;
    }

    public static CTCtripCity getCachedCtripCity() {
        return cachedCtripCity;
    }

    public static void setCachedLocation(CTCoordinate2D coordinate, CTCtripCity city) {
        cachedCoordinate = coordinate;
        cachedCtripCity = city;
    }

    /** No reverse geocoding here: the cache holds no address. */
    public static String getCachedFormattedAddress() {
        return null;
    }

    /** Of the cached position: mainland China is domestic, any other place oversea. */
    public static CTCountryType getCachedCountryType() {
        CTCoordinate2D c = cachedCoordinate;
        if (c == null) {
            return CTCountryType.None;
        }
        return isDemosticLocation(c) ? CTCountryType.Domestic : CTCountryType.OVERSEA;
    }

    /** A position on the globe other than the (0, 0) that a failed fix gives. */
    public static boolean isValidLocation(double latitude, double longitude) {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
    }

    public static boolean isTaiwanLocation(CTCoordinate2D c) {
        return c != null && c.latitude >= 21.8 && c.latitude <= 25.4 && c.longitude >= 119.9 && c.longitude <= 122.1;
    }

    public static boolean isDemosticLocation(CTCoordinate2D c) {
        return c != null && !isTaiwanLocation(c) && c.latitude >= 18.1 && c.latitude <= 53.6 && c.longitude >= 73.5 && c.longitude <= 134.8;
    }
}
