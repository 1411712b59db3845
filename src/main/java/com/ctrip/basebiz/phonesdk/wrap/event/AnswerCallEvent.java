/*
 * Wraps the answered call's info as an ANSWER_CALL event. Listeners can check the type before
 * casting to reach the call info.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;

/**
 * The far end answered an outgoing call.
 */
public class AnswerCallEvent implements IPhoneEvent {
    private final PhoneCallInfo phoneCallInfo;

    public AnswerCallEvent(PhoneCallInfo phoneCallInfo) {
        this.phoneCallInfo = phoneCallInfo;
    }

    @Override
    public PhoneEventType getEventType() {
        return PhoneEventType.ANSWER_CALL;
    }

    public PhoneCallInfo getPhoneCallInfo() {
        return phoneCallInfo;
    }
}
