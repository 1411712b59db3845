/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** A call changed its invite-session state (a tracing event). */
public class CallStateChangeEvent extends PhoneEvent {

    public CallStateChangeEvent(PhoneCallInfo callInfo) {
        super(EventIdType.EVT_CALL_STATE_CHANGE, callInfo);
    }

    public static CallStateChangeEvent typeCastPhoneEvent(PhoneEvent event) {
        return event instanceof CallStateChangeEvent ? (CallStateChangeEvent) event : null;
    }
}
