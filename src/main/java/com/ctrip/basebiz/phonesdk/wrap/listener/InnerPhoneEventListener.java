package com.ctrip.basebiz.phonesdk.wrap.listener;

import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;

/**
 * Receiver of the SDK's call events inside the client: the current call state.
 */
public interface InnerPhoneEventListener {

    void handleEvent(IPhoneEvent event);
}
