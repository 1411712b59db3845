package ctrip.foundation.util;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.Map;

/** Stand-in for the platform foundation's UBT log helper: hands each record to the UBT agent. */
public class UBTLogUtil {

    public static void logDevTrace(String key, Map<String, ?> data) {
        UBTMobileAgent.getInstance().record("devTrace", key, null, data);
    }

    public static void logMetric(String key, Number value, Map<String, ?> data) {
        UBTMobileAgent.getInstance().record("metric", key, value, data);
    }
}
