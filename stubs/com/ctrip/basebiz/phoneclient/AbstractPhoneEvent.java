/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** Base of the SIP signalling events whose fields live in PhoneClientJNI's store. */
public class AbstractPhoneEvent extends PhoneEvent {
    protected transient boolean swigCMemOwn;

    public AbstractPhoneEvent(long cPtr, boolean cMemoryOwn) {
        super(EventIdType.EVT_SEND_MESSAGE, null);
        this.swigCPtr = cPtr;
        this.swigCMemOwn = cMemoryOwn;
    }

    public synchronized void delete() {
        swigCPtr = 0;
        swigCMemOwn = false;
    }
}
