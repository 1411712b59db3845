package com.ctrip.ct.corpweb.webmanager;

import android.os.SystemClock;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/** Times web loads: records when the container for a url started. */
public class WVLoadMonitor {

    public static void containerStart(String url) {
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        data.put("startTime", SystemClock.elapsedRealtime());
        CtripActionLogUtil.logDevTrace("o_corp_web_container_start", data);
    }
}
