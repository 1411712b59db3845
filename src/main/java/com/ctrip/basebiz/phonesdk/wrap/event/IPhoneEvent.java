package com.ctrip.basebiz.phonesdk.wrap.event;

/**
 * A call event as the app sees it.
 */
public interface IPhoneEvent {

    PhoneEventType getEventType();
}
