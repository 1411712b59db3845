package ctrip.foundation.util;

import android.net.Uri;

import java.util.HashMap;

/** Stand-in for the platform foundation's URL helpers. */
public class CtripURLUtil {

    /**
     * The query parameters of uri, names as written, values %-decoded ("+" stays, since Base64
     * values carry it).
     */
    public static HashMap<String, String> getValueMap(Uri uri) {
        HashMap<String, String> map = new HashMap<>();
        String query = uri == null ? null : uri.getEncodedQuery();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            } else if (pair.length() > 0) {
                map.put(Uri.decode(pair), "");
            }
        }
        return map;
    }
}
