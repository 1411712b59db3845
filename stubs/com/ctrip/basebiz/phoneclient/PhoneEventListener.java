/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** Receiver of the SDK's events; subclasses override what they handle. */
public class PhoneEventListener {

    public void handleEvent(PhoneEvent event) {
    }

    public void handleSipSignalEvent(PhoneEvent event) {
    }

    public void notifyRegState(StatusCodeByPjsip status, String reason, int handle) {
    }
}
