/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** pjsip log levels; a lower value is more severe. */
public enum PjsipLogLevel {
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5);

    private final int value;

    PjsipLogLevel(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }
}
