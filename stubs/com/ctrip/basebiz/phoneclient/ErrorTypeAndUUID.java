/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** Result of a call action: an error code, the SIP status and the call's client UUID. */
public class ErrorTypeAndUUID {
    private ErrorCodeType errorCodeType;
    private int statusCodeByPjsip;
    private String clientUUID = "";

    public ErrorTypeAndUUID() {
    }

    ErrorTypeAndUUID(ErrorCodeType type, String clientUUID) {
        this.errorCodeType = type;
        this.clientUUID = clientUUID;
    }

    public ErrorCodeType getErrorCodeType() {
        return errorCodeType;
    }

    public void setErrorCodeType(ErrorCodeType errorCodeType) {
        this.errorCodeType = errorCodeType;
    }

    public void setStatusCodeByPjsip(int statusCodeByPjsip) {
        this.statusCodeByPjsip = statusCodeByPjsip;
    }

    public String getClientUUID() {
        return clientUUID;
    }

    @Override
    public String toString() {
        return "ErrorTypeAndUUID{" + errorCodeType + ", status=" + statusCodeByPjsip + ", uuid=" + clientUUID + "}";
    }
}
