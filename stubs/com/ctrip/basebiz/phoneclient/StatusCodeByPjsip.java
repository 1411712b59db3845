/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** SIP status of a registration, as pjsip reports it. */
public enum StatusCodeByPjsip {
    PJSIP_SC_OK(200);

    private final int value;

    StatusCodeByPjsip(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }
}
