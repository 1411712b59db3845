package com.ctrip.basebiz.phonesdk.wrap.utils;

import java.util.UUID;

/**
 * The trace session of a login: init starts one, freeUBTEnv ends it. Trace lines carry its id.
 */
public class LogTraceManager {
    private static final LogTraceManager instance = new LogTraceManager();
    private String sessionId = "";

    public static LogTraceManager getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    public synchronized void freeUBTEnv() {
        sessionId = "";
    }

    public synchronized String getSessionId() {
        return sessionId;
    }
}
