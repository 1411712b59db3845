/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** An action failed inside the SDK (a tracing event). */
public class OperationExceptionEvent extends PhoneEvent {

    public OperationExceptionEvent(PhoneCallInfo callInfo) {
        super(EventIdType.EVT_CALL_SDK_EXPT, callInfo);
    }

    public static OperationExceptionEvent typeCastPhoneEvent(PhoneEvent event) {
        return event instanceof OperationExceptionEvent ? (OperationExceptionEvent) event : null;
    }
}
