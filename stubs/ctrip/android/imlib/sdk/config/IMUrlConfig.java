package ctrip.android.imlib.sdk.config;

import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;

/** Stand-in for the IM SDK's service addresses, under the IM service base that IMHttpClientManager is set to. */
public class IMUrlConfig {

    public static String getNearbyPOIUrl() {
        return IMHttpClientManager.serviceBaseUrl + "13500/getNearbyPOI.json";
    }

    public static String getStaticMapUrl() {
        return IMHttpClientManager.serviceBaseUrl + "13500/getStaticMap.json";
    }
}
