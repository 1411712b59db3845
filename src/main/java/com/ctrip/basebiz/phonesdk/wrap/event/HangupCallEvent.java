/*
 * Carries an ended call to listeners as a HANGUP_CALL event. Unlike the answer and incoming
 * events, its fields are filled through setters after construction. Whoever builds it must set the
 * code and the call info, since unset fields stay 0 or null.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;

/**
 * A call ended; hangupCode is the SIP status it ended with.
 */
public class HangupCallEvent implements IPhoneEvent {
    private int hangupCode;
    private CallHangupReason hangupStatus;
    private PhoneCallInfo phoneCallInfo;

    @Override
    public PhoneEventType getEventType() {
        return PhoneEventType.HANGUP_CALL;
    }

    public int getHangupCode() {
        return hangupCode;
    }

    public void setHangupCode(int hangupCode) {
        this.hangupCode = hangupCode;
    }

    public void setHangupStatus(CallHangupReason hangupStatus) {
        this.hangupStatus = hangupStatus;
    }

    public PhoneCallInfo getPhoneCallInfo() {
        return phoneCallInfo;
    }

    public void setPhoneCallInfo(PhoneCallInfo phoneCallInfo) {
        this.phoneCallInfo = phoneCallInfo;
    }
}
