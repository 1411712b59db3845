/*
 * Handles the logged-in client state. An incoming call moves the client to INCOMING, records trace
 * event 21 and passes the event on to listeners. makeCall and hangup delegate to the shared
 * base-class logic. logout tears down the SDK under the shared lock.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

/**
 * 已登录状态
 */
public class LoggedState extends BaseCallState {

    public LoggedState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_LOGGED;
        addPhoneEventListener();
    }

    @Override
    public void handleIncomingEvent(IncomingCallEvent event) {

        // The state is switched before listeners are notified, so they already observe INCOMING
        // when the event arrives.
        updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
        LogTraceUtils.commonLogEvent(21, event);
        notifyPhoneEvent(event);
    }

    @Override
    public ErrorTypeAndUUID makeCall(String calledNumber, String cli, String ext, String appId, String uFlag,
                                     String uToken, String fromDeviceId) {

        return commonMakeCall(calledNumber, cli, ext, appId, uFlag, uToken, fromDeviceId);
    }

    @Override
    public ErrorCodeType logout() {

        // The lock keeps a state check and the destroy sequence from interleaving with other
        // state-changing calls. If checkState fails, the method returns the function error code
        // without touching the SDK.
        synchronized (lock) {
            if (!checkState()) return ErrorCodeType.RSN_ERROR_FUNCTION_CODE;

            // UNDERWAY marks the transition while registerThread and destroy run.
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_UNDERWAY));
            LogWriter.i("action registerThread start");
            phoneSDK.registerThread();
            LogWriter.i("action registerThread end");
            LogWriter.i("action logout start");
            boolean result = phoneSDK.destroy();
            LogWriter.i("action logout end; errorCodeType = " + result);

            if (result) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_NOLOGIN));
                return ErrorCodeType.SUCCESS;
            } else {
               // When destroy fails, the state is restored and the method falls through to return
               // the function error code.
               updateCallStateToCurrent();
            }
        }

        return ErrorCodeType.RSN_ERROR_FUNCTION_CODE;
    }

    @Override
    public ErrorTypeAndUUID hangup(String callID) {

        return commonHandleHangup(callID);
    }


}
