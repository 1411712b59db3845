/*
 * Holds four jitter buffer sizes fixed at construction. ConfigInfo.jbConfig carries them into a
 * login and may be null.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * Jitter buffer sizes in frames: initial, maximum, maximum and minimum prefetch.
 */
public class JBConfig {
    private final int initValue;
    private final int maxValue;
    private final int maxPreValue;
    private final int minPreValue;

    /**
     * Values are stored as given, with no range check, in the order init, max, max prefetch, min
     * prefetch.
     */
    public JBConfig(int initValue, int maxValue, int maxPreValue, int minPreValue) {
        this.initValue = initValue;
        this.maxValue = maxValue;
        this.maxPreValue = maxPreValue;
        this.minPreValue = minPreValue;
    }

    public int getInitValue() {
        return initValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMaxPreValue() {
        return maxPreValue;
    }

    public int getMinPreValue() {
        return minPreValue;
    }
}
