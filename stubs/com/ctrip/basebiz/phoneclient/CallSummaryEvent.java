/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** The media statistics of a call, raised when the call ends. */
public class CallSummaryEvent extends PhoneEvent {
    private final CallStreamStat streamStat;

    public CallSummaryEvent(PhoneCallInfo callInfo, CallStreamStat streamStat) {
        super(EventIdType.EVT_CALL_SUMMARY, callInfo);
        this.streamStat = streamStat;
    }

    public static CallSummaryEvent typeCastPhoneEvent(PhoneEvent event) {
        return event instanceof CallSummaryEvent ? (CallSummaryEvent) event : null;
    }

    public CallStreamStat getStreamStat() {
        return streamStat;
    }
}
