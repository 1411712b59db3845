/*
 * A mutable description of one call, filled through setters and shared by the incoming, answer and
 * hangup events. Every field stays null until it is set.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;

/**
 * One call as the app sees it.
 */
public class PhoneCallInfo {
    private String callId;
    private String callingNumber;
    private String calledNumber;
    private ClientCallState callState;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public ClientCallState getCallState() {
        return callState;
    }

    /**
     * The app-facing state of this call: INCOMING, ALERTING, ANSWERED or HANGUP.
     */
    public void setCallState(ClientCallState callState) {
        this.callState = callState;
    }

    @Override
    public String toString() {
        // Builds a one-line summary for logs; null fields print as "null" instead of throwing.
        return "PhoneCallInfo{callId=" + callId + ", calling=" + callingNumber + ", called=" + calledNumber + ", state=" + callState + "}";
    }
}
