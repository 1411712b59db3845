/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** A SIP INFO body received in a call; data type 0 is XML, any other JSON. */
public class CallINFOChangeRawDataEvent extends PhoneEvent {
    private final int dataType;
    private final String data;

    public CallINFOChangeRawDataEvent(PhoneCallInfo callInfo, int dataType, String data) {
        super(EventIdType.EVT_CALL_INFO_CHANGE_RAW_DATA, callInfo);
        this.dataType = dataType;
        this.data = data;
    }

    public static CallINFOChangeRawDataEvent typeCastPhoneEvent(PhoneEvent event) {
        return event instanceof CallINFOChangeRawDataEvent ? (CallINFOChangeRawDataEvent) event : null;
    }

    public int getData_type() {
        return dataType;
    }

    public String getData() {
        return data;
    }
}
