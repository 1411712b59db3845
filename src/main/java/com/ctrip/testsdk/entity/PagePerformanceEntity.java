/*
 * Both fields are fixed at construction and have no getters; reflection-based serializers such as
 * Gson read them.
 */
package com.ctrip.testsdk.entity;

/**
 * Load time of one page.
 */
public class PagePerformanceEntity {

    private final String pageId;
    private final long loadTimeMillis;

    public PagePerformanceEntity(String pageId, long loadTimeMillis) {
        this.pageId = pageId;
        this.loadTimeMillis = loadTimeMillis;
    }
}
