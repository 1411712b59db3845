/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** An event of the SDK, with the call it concerns (null for events that concern no call). */
public class PhoneEvent {
    protected transient long swigCPtr;
    private final EventIdType eventId;
    private final PhoneCallInfo callInfo;

    public PhoneEvent(EventIdType eventId, PhoneCallInfo callInfo) {
        this.eventId = eventId;
        this.callInfo = callInfo;
    }

    public static long getCPtr(PhoneEvent event) {
        return event == null ? 0 : event.swigCPtr;
    }

    public EventIdType getEventId() {
        return eventId;
    }

    public PhoneCallInfo getCallInfo() {
        return callInfo;
    }
}
