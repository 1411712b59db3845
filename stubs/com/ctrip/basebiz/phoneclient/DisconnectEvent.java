/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** The remote side ended a call; codeNumber is the SIP status it gave. */
public class DisconnectEvent extends PhoneEvent {
    private final int codeNumber;

    public DisconnectEvent(PhoneCallInfo callInfo, int codeNumber) {
        super(EventIdType.EVT_DISCONNECT_CALL, callInfo);
        this.codeNumber = codeNumber;
    }

    public static DisconnectEvent typeCastPhoneEvent(PhoneEvent event) {
        return event instanceof DisconnectEvent ? (DisconnectEvent) event : null;
    }

    public int getCodeNumber() {
        return codeNumber;
    }
}
