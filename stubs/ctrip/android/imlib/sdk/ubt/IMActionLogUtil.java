package ctrip.android.imlib.sdk.ubt;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.Map;

/** Stand-in for the IM SDK's behaviour log, written to the UBT agent. */
public class IMActionLogUtil {

    public static void logCode(String code, Map<String, Object> data) {
        UBTMobileAgent.getInstance().record("code", code, null, data);
    }

    public static void logMetrics(String key, Double value, Map<String, String> data) {
        UBTMobileAgent.getInstance().record("metric", key, value, data);
    }
}
