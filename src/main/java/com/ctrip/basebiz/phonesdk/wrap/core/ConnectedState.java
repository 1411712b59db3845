/*
 * Call state for CLIENT_CONNECTED, the state in which an established call is controlled. Hangup,
 * mute, DTMF, call statistics and call quality each delegate to the matching common helper in
 * BaseCallState, behind a PatchProxy check. A disconnect event goes through the common dispatch.
 * An incoming event switches to a CLIENT_INCOMING state, logs with code 21 and notifies listeners.
 * Unlike CallingState, this class overrides setMute, sendDTMF and the statistics and quality
 * getters, and it does not override handleConnectedEvent.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ConnectedState extends BaseCallState {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConnectedState(PhoneClient client, PhoneSDK phoneSDK) {
        super(client, phoneSDK);
        AppMethodBeat.i(627);
        // The state value is set before addPhoneEventListener runs, so the registration happens
        // with this state already labelled CLIENT_CONNECTED.
        this.callState = ClientCallStateEnum.CLIENT_CONNECTED;
        addPhoneEventListener();
        AppMethodBeat.o(627);
    }

    @Override
    public ErrorTypeAndUUID hangup(String uuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 924, new Class[]{String.class});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(628);
        // Connected and calling states share one hangup path through commonHandleHangup.
        ErrorTypeAndUUID errorTypeAndUUID = commonHandleHangup(uuid);
        AppMethodBeat.o(628);
        return errorTypeAndUUID;
    }

    @Override
    public ErrorTypeAndUUID setMute(boolean isMute) {
        // The boolean is passed to the proxy as a Byte of 1 or 0, while the class array declares
        // Boolean.TYPE for the patch lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 926, new Class[]{Boolean.TYPE});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(631);
        // Muting applies to the whole client and takes no call uuid, unlike hangup and DTMF.
        ErrorTypeAndUUID errorTypeAndUUID = commonSetMute(isMute);
        AppMethodBeat.o(631);
        return errorTypeAndUUID;
    }

    @Override
    public ErrorTypeAndUUID sendDTMF(String uuid, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid, value}, this, changeQuickRedirect, false, 925, new Class[]{String.class, String.class});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(630);
        // The uuid selects the call, and value holds the DTMF digits to send.
        ErrorTypeAndUUID errorTypeAndUUID = commonSendDTMF(uuid, value);
        AppMethodBeat.o(630);
        return errorTypeAndUUID;
    }

    @Override
    public void handleDisconnectedEvent(HangupCallEvent disconnectedEvent) {
        if (PatchProxy.proxy(new Object[]{disconnectedEvent}, this, changeQuickRedirect, false, 929, new Class[]{HangupCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(637);
        // Disconnect handling is the same as in CallingState; the common dispatcher decides the
        // next state.
        commonDispatchDisconnectEvent(disconnectedEvent);
        AppMethodBeat.o(637);
    }

    @Override
    public void handleIncomingEvent(IncomingCallEvent incomingEvent) {
        if (PatchProxy.proxy(new Object[]{incomingEvent}, this, changeQuickRedirect, false, 930, new Class[]{IncomingCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(640);
        // An incoming event while connected replaces this state with CLIENT_INCOMING before
        // listeners see the event.
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, incomingEvent);
        notifyPhoneEvent(incomingEvent);
        AppMethodBeat.o(640);
    }

    @Override
    public CallStatistics getCallStatistics(String uuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 928, new Class[]{String.class});
        if (result.isSupported) {
            return (CallStatistics) result.result;
        }
        AppMethodBeat.i(635);
        // Statistics are read through the common helper for the call named by uuid.
        CallStatistics callStatistics = commonGetCallStatistics(uuid);
        AppMethodBeat.o(635);
        return callStatistics;
    }

    @Override
    public CallQuality getCallQuality(String uuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 927, new Class[]{String.class});
        if (result.isSupported) {
            return (CallQuality) result.result;
        }
        AppMethodBeat.i(633);
        // Quality is read the same way, through its own common helper.
        CallQuality callQuality = commonGetCallQuality(uuid);
        AppMethodBeat.o(633);
        return callQuality;
    }
}
