package ctrip.android.basebusiness.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's key-value storage: keeps values per domain and key in memory, with
 * an optional expiry in seconds (a negative expiry keeps the value for good).
 */
public class CTStorage {
    private static final CTStorage INSTANCE = new CTStorage();

    private final Map<String, Object[]> values = new ConcurrentHashMap<>();

    public static CTStorage getInstance() {
        return INSTANCE;
    }

    public String get(String domain, String key, String defaultValue) {
        Object[] entry = values.get(domain + "/" + key);
        if (entry == null || ((Long) entry[1] >= 0 && (Long) entry[1] < System.currentTimeMillis())) {
            return defaultValue;
        }
        return (String) entry[0];
    }

    public void set(String domain, String key, String value, long expireSeconds) {
        long until = expireSeconds < 0 ? -1L : System.currentTimeMillis() + expireSeconds * 1000L;
        values.put(domain + "/" + key, new Object[]{value, until});
    }
}
