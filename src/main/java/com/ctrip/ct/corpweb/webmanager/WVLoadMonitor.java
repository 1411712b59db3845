package com.ctrip.ct.corpweb.webmanager;

import android.os.SystemClock;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/** Times web loads: when the container for a url started. */
public class WVLoadMonitor {
    private static final Map<String, Long> CONTAINER_STARTS = new HashMap<>();

    public static void containerStart(String url) {
        CONTAINER_STARTS.put(url, SystemClock.elapsedRealtime());
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        CtripActionLogUtil.logDevTrace("o_corp_web_container_start", data);
    }
}
