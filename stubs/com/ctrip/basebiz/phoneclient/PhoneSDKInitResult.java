/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneSDKInitResult {
    private ErrorCodeType errorCode;
    private int sipErrorCode;

    public ErrorCodeType getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCodeType errorCode) {
        this.errorCode = errorCode;
    }

    public int getSipErrorCode() {
        return sipErrorCode;
    }

    public void setSipErrorCode(int sipErrorCode) {
        this.sipErrorCode = sipErrorCode;
    }
}
