package com.ctrip.ubt.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the UBT (user behaviour tracking) agent. There is no collector to send to: it keeps
 * the global vars, the current page and the last records (pages, traces, metrics) in memory.
 */
public class UBTMobileAgent {

    /** One log record: kind (page, trace, devTrace, metric, code), key, value and data. */
    public static class Record {
        public final String kind;
        public final String key;
        public final Number value;
        public final Object data;

        Record(String kind, String key, Number value, Object data) {
            this.kind = kind;
            this.key = key;
            this.value = value;
            this.data = data;
        }
    }

    private static final int MAX_RECORDS = 500;
    private static final UBTMobileAgent INSTANCE = new UBTMobileAgent();

    private final Map<String, Object> globalVars = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final String vid = UUID.randomUUID().toString();
    private String pageId;

    public static UBTMobileAgent getInstance() {
        return INSTANCE;
    }

    public synchronized void setGlobalVars(HashMap<String, Object> vars) {
        if (vars != null) {
            globalVars.putAll(vars);
        }
    }

    public synchronized Map<String, Object> getGlobalVars() {
        return new HashMap<>(globalVars);
    }

    /** The visitor id of this install. */
    public String getVid() {
        return vid;
    }

    public synchronized String getPageID() {
        return pageId;
    }

    /** The current page ("page" key), or null before any page was logged. */
    public synchronized Map<String, String> getCurrentPage(boolean includeRef) {
        if (pageId == null) {
            return null;
        }
        Map<String, String> page = new HashMap<>();
        page.put("page", pageId);
        return page;
    }

    public synchronized void record(String kind, String key, Number value, Object data) {
        if ("page".equals(kind)) {
            pageId = key;
        }
        records.add(new Record(kind, key, value, data));
        if (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }

    public synchronized List<Record> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }
}
