/*
 * Represents a phone client with an incoming call waiting. It tags itself CLIENT_INCOMING,
 * registers for phone events, and accepts answer, hang-up, DTMF, mute, quality and statistics
 * requests, all of which except answer delegate to shared BaseCallState helpers. Answering swaps
 * the current state before the SDK is called. It then settles on connected, or calls
 * updateCallStateToCurrent, depending on the SDK's reply. A repeated incoming event replaces this
 * state with a fresh incoming one and passes the event on to listeners.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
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

public class IncommingState extends BaseCallState {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IncommingState(PhoneClient phoneClient, PhoneSDK sdk){
        super(phoneClient, sdk);
        AppMethodBeat.i(675);
        callState = ClientCallStateEnum.CLIENT_INCOMING;
        addPhoneEventListener();
        AppMethodBeat.o(675);
    }

    @Override
    public ErrorTypeAndUUID hangup(String connectCallId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{connectCallId}, this, changeQuickRedirect, false, 941,
                new Class[]{String.class});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(679);
        ErrorTypeAndUUID errorTypeAndUUID = commonHandleHangup(connectCallId);
        AppMethodBeat.o(679);
        return errorTypeAndUUID;
    }

    @Override
    public ErrorTypeAndUUID answer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 940,
                new Class[0]);
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(677);
        ErrorTypeAndUUID errorCodeType = null;
        synchronized (lock) {
            try {
                updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
                // The calling thread is registered with the SDK before answer() is invoked on it.
                phoneSDK.registerThread();
                LogWriter.i("action answer start");
                errorCodeType = phoneSDK.answer();
                LogWriter.i("action answer end; errorCodeType = " + errorCodeType);
                if (null != errorCodeType) {
                    LogWriter.i("errorCodeType real = " + errorCodeType.getErrorCodeType());
                    TimerManager.getInstance().startTimer();
                    if (errorCodeType.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                        this.updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                    } else {
                        updateCallStateToCurrent();
                    }
                } else {
                    // A null SDK result becomes an ErrorTypeAndUUID with RSN_SEND_EVENT_ERROR and
                    // pjsip status 0, so this branch returns a non-null value; the timer is not
                    // started here.
                    updateCallStateToCurrent();
                    errorCodeType = new ErrorTypeAndUUID();
                    errorCodeType.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
                    errorCodeType.setStatusCodeByPjsip(0);
                }
            } catch (Throwable e) {
                AppMethodBeat.o(677);
                throw e;
            }
        }
        AppMethodBeat.o(677);
        return errorCodeType;
    }


    @Override
    public void handleDisconnectedEvent(HangupCallEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 942,
                new Class[]{HangupCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(680);
        commonDispatchDisconnectEvent(event);
        AppMethodBeat.o(680);
    }

    @Override
    public void handleIncomingEvent(IncomingCallEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 943,
                new Class[]{IncomingCallEvent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(697);
        this.updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, event);
        this.notifyPhoneEvent(event);
        AppMethodBeat.o(697);
    }

    @Override
    public ErrorTypeAndUUID sendDTMF(String callId, String dtmf) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callId, dtmf}, this, changeQuickRedirect, false, 944,
                new Class[]{String.class, String.class});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(699);
        ErrorTypeAndUUID errorTypeAndUUID = commonSendDTMF(callId, dtmf);
        AppMethodBeat.o(699);
        return errorTypeAndUUID;
    }

    @Override
    public ErrorTypeAndUUID setMute(boolean isMuted) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isMuted ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 945, new Class[]{boolean.class});
        if (result.isSupported) {
            return (ErrorTypeAndUUID) result.result;
        }
        AppMethodBeat.i(701);
        ErrorTypeAndUUID errorTypeAndUUID = commonSetMute(isMuted);
        AppMethodBeat.o(701);
        return errorTypeAndUUID;
    }

    @Override
    public CallQuality getCallQuality(String connectCallId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{connectCallId}, this, changeQuickRedirect, false, 946,
                new Class[]{String.class});
        if (result.isSupported) {
            return (CallQuality) result.result;
        }
        AppMethodBeat.i(703);
        CallQuality callQuality = commonGetCallQuality(connectCallId);
        AppMethodBeat.o(703);
        return callQuality;
    }

    @Override
    public CallStatistics getCallStatistics(String connectCallId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{connectCallId}, this, changeQuickRedirect, false, 947,
                new Class[]{String.class});
        if (result.isSupported) {
            return (CallStatistics) result.result;
        }
        AppMethodBeat.i(704);
        CallStatistics callStatistics = commonGetCallStatistics(connectCallId);
        AppMethodBeat.o(704);
        return callStatistics;
    }

}
