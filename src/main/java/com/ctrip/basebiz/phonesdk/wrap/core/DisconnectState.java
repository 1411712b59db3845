/*
 * Handles a phone client whose call has been disconnected. On construction it tags itself
 * CLIENT_DISCONNECT and registers for phone events. It passes hang-up requests and hang-up events
 * to the shared logic in BaseCallState, then picks the next state. When the SDK reports no
 * remaining calls, the client drops to the logged state and logs out. Otherwise a fresh disconnect
 * state replaces this one.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DisconnectState extends BaseCallState {
    /**
     * Shared hook passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns that result or exits, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DisconnectState(PhoneClient phoneClient, PhoneSDK sdk){
        super(phoneClient, sdk);
        AppMethodBeat.i(643);
        callState = ClientCallStateEnum.CLIENT_DISCONNECT;
        addPhoneEventListener();
        AppMethodBeat.o(643);
    }

    @Override
    public ErrorTypeAndUUID hangup(String callId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 931,
                new Class[]{String.class});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(645);
        ErrorTypeAndUUID errorTypeAndUUID = commonHandleHangup(callId);
        AppMethodBeat.o(645);
        return errorTypeAndUUID;
    }


    @Override
    public void handleDisconnectedEvent(HangupCallEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 932,
                new Class[]{HangupCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(647);
        commonDispatchDisconnectEvent(event);
        AppMethodBeat.o(647);
    }

    @Override
    public void commonHandleDisconnectEvent(HangupCallEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 933,
                new Class[]{HangupCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(649);
        // Chooses the next state from the SDK's live call list. A null list, or one of size 0,
        // stops the timer, moves to CLIENT_LOGGED and starts an asynchronous logout. Any remaining
        // call leaves the client in a newly created CLIENT_DISCONNECT state.
        PhoneCallInfoVector vector = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + vector + ", call info size = " + (vector == null ? 0 : vector.size()));
        if(vector == null || vector.size() == 0){
            TimerManager.getInstance().stopTimer();
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            mPhoneClient.asyncLogout();
        }else {
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_DISCONNECT));
        }
        AppMethodBeat.o(649);
    }
}
