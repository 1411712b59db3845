/*
 * Gathers the callbacks the app gets from the client: call events through handleEvent, PBX data,
 * the audio stream timeout, per-call quality and statistics reports, and the two network quality
 * notices.
 */
package com.ctrip.basebiz.phonesdk.wrap.listener;

import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;

/**
 * The app's listener. Every method is called on the client's callback thread.
 */
public interface IPhoneEventListener {

    void handleEvent(IPhoneEvent event);

    void onPBXInfo(PBXASRInfo info);

    void onAudioStreamTimeout();

    void reportCallQuality(CallQuality callQuality);

    void reportCallStatistics(CallStatistics callStatistics);

    void onPoorNetwork();

    void onPoorNetworkRestore();
}
