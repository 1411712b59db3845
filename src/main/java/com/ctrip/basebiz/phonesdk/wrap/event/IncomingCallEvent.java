/*
 * Wraps the ringing call's info as an INCOMING_CALL event. The info is fixed at construction and
 * handed back unchanged by its getter.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;

/**
 * A call comes in.
 */
public class IncomingCallEvent implements IPhoneEvent {
    private final PhoneCallInfo phoneCallInfo;

    public IncomingCallEvent(PhoneCallInfo phoneCallInfo) {
        this.phoneCallInfo = phoneCallInfo;
    }

    @Override
    public PhoneEventType getEventType() {
        return PhoneEventType.INCOMING_CALL;
    }

    public PhoneCallInfo getPhoneCallInfo() {
        return phoneCallInfo;
    }
}
