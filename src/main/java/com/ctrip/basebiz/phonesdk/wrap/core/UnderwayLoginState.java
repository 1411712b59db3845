package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

/**
 * State while a login runs. Every action is refused. It does not listen for events: the state it
 * came from keeps listening, so that it can be restored.
 */
public class UnderwayLoginState extends BaseCallState {

    public UnderwayLoginState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY;
    }

    /** A busy hangup is a hangup, which this state refuses. */
    @Override
    public ErrorTypeAndUUID hangupWhenBusy(String ucid) {
        return hangup(ucid);
    }

    /** Answering during a call is an answer, which this state refuses. */
    @Override
    public ErrorTypeAndUUID answerDuringCalling(String ucid) {
        return answer();
    }
}
