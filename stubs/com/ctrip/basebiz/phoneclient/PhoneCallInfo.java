/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** One call as the SDK knows it. */
public class PhoneCallInfo {
    private final String clientUUID;
    private final String remoteNumber;
    private final String localNumber;
    private final boolean incoming;
    private volatile CallState callState;

    PhoneCallInfo(String clientUUID, String remoteNumber, String localNumber, boolean incoming, CallState callState) {
        this.clientUUID = clientUUID;
        this.remoteNumber = remoteNumber;
        this.localNumber = localNumber;
        this.incoming = incoming;
        this.callState = callState;
    }

    public String getClientUUID() {
        return clientUUID;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public CallState getCallState() {
        return callState;
    }

    void setCallState(CallState callState) {
        this.callState = callState;
    }
}
