/*
 * Wraps UBTMobileAgent.record, tagging each call with a kind (page, trace, devTrace or code) and
 * passing the key and data through; the shorter overloads pass null for what they leave out. It
 * also hands out page-view ids and pushes the client id into UBT's global vars.
 */
package com.ctrip.ct.corpfoundation.ubt;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.service.clientinfo.ClientID;

/** The app's logging front for UBT: page views, traces, dev traces and codes. */
public class CtripActionLogUtil {

    /**
     * Starts at 0, so the first id handed out is 1; the atomic increment keeps ids unique across
     * threads.
     */
    private static final AtomicInteger PAGEVIEW_ID = new AtomicInteger();

    public static void logPage(String pageId) {
        logPage(pageId, null, null);
    }

    public static void logPage(String pageId, Map<String, Object> data) {
        logPage(pageId, data, null);
    }

    public static void logPage(String pageId, Map<String, Object> data, Map<String, String> option) {
        UBTMobileAgent.getInstance().record("page", pageId, null, data);
    }

    public static void logTrace(String key, Map<String, ?> data) {
        UBTMobileAgent.getInstance().record("trace", key, null, data);
    }

    public static void logTrace(String key, Object data, Map<String, String> option) {
        UBTMobileAgent.getInstance().record("trace", key, null, data);
    }

    public static void logDevTrace(String key) {
        logDevTrace(key, null);
    }

    public static void logDevTrace(String key, Object data) {
        UBTMobileAgent.getInstance().record("devTrace", key, null, data);
    }

    public static void logCode(String code) {
        UBTMobileAgent.getInstance().record("code", code, null, null);
    }

    public static int createPageviewIdentify() {
        return PAGEVIEW_ID.incrementAndGet();
    }

    /** Puts the client id into the UBT global vars. */
    public static void updateUBTClientID() {
        // A fresh map is built on each call, holding the client id as ClientID reports it at that
        // moment.
        HashMap<String, Object> vars = new HashMap<>();
        vars.put("clientID", ClientID.getClientID());
        UBTMobileAgent.getInstance().setGlobalVars(vars);
    }
}
