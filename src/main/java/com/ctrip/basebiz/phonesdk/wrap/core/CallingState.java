/*
 * Call state for CLIENT_CALLING, reacting to events that arrive while a call is being placed. A
 * connected event fetches all call info, starts the shared timer, switches to a CLIENT_CONNECTED
 * state, logs with code 20 and notifies listeners. An incoming event switches to CLIENT_INCOMING
 * and logs with code 21. Hangup and disconnect use the common handlers from BaseCallState. In each
 * transition the state is replaced before listeners are notified.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CallingState extends BaseCallState {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallingState(PhoneClient client, PhoneSDK phoneSDK) {
        super(client, phoneSDK);
        AppMethodBeat.i(608);
        // The state value is set before addPhoneEventListener runs, so the registration happens
        // with this state already labelled CLIENT_CALLING.
        this.callState = ClientCallStateEnum.CLIENT_CALLING;
        addPhoneEventListener();
        AppMethodBeat.o(608);
    }

    @Override
    public ErrorTypeAndUUID hangup(String uuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 919, new Class[]{String.class});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(611);
        ErrorTypeAndUUID errorTypeAndUUID = commonHandleHangup(uuid);
        AppMethodBeat.o(611);
        return errorTypeAndUUID;
    }

    @Override
    public void handleConnectedEvent(AnswerCallEvent connectedEvent) {
        if (PatchProxy.proxy(new Object[]{connectedEvent}, this, changeQuickRedirect, false, 920, new Class[]{AnswerCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(614);
        // The returned call info is not kept here; only the call is made.
        this.phoneSDK.getAllCallInfo();
        // The call timer from the TimerManager singleton is started when the call connects, before
        // the state switch.
        TimerManager.getInstance().startTimer();
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
        LogTraceUtils.commonLogEvent(20, connectedEvent);
        notifyPhoneEvent(connectedEvent);
        AppMethodBeat.o(614);
    }

    @Override
    public void handleDisconnectedEvent(HangupCallEvent disconnectedEvent) {
        if (PatchProxy.proxy(new Object[]{disconnectedEvent}, this, changeQuickRedirect, false, 921, new Class[]{HangupCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(617);
        commonDispatchDisconnectEvent(disconnectedEvent);
        AppMethodBeat.o(617);
    }

    @Override
    public void handleIncomingEvent(IncomingCallEvent incomingEvent) {
        if (PatchProxy.proxy(new Object[]{incomingEvent}, this, changeQuickRedirect, false, 922, new Class[]{IncomingCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(619);
        // An incoming event during calling moves to CLIENT_INCOMING instead of staying in this
        // state.
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, incomingEvent);
        notifyPhoneEvent(incomingEvent);
        AppMethodBeat.o(619);
    }
}
