package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PhoneSDKInitResult;
import com.ctrip.basebiz.phoneclient.SipAccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * State before login and after logout. Only login is allowed.
 */
public class NoLoginState extends BaseCallState {

    public NoLoginState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        super(phoneClient, phoneSDK);
        callState = ClientCallStateEnum.CLIENT_NOLOGIN;
        addPhoneEventListener();
    }

    /**
     * Fetches the SIP edge servers for the account and registers through the first one (through
     * the configured proxy when there is no list), then starts the SDK. Success goes to
     * CLIENT_LOGGED; a failure comes back to this state.
     */
    @Override
    public PhoneSDKInitResult login(PhoneInfo phoneInfo, boolean isAutoReg) {
        synchronized (lock) {
            if (!checkState()) {
                PhoneSDKInitResult result = new PhoneSDKInitResult();
                result.setErrorCode(ErrorCodeType.RSN_CALL_STATE_ERROR);
                return result;
            }
            updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY));
            SipAccountInfo account = phoneInfo.getSipAccountInfo();
            List<SBCServerInfo> servers = HttpHandler.getSBCServerInfo(account.getAccount(), account.getRegistrar(), "login", true);
            if (servers != null && !servers.isEmpty()) {
                List<String> ips = new ArrayList<>();
                for (SBCServerInfo server : servers) {
                    ips.add(server.getPublicIp());
                }
                mPhoneClient.mIpList = ips;
                mPhoneClient.mPreLoginSipServer = "sip:" + ips.get(0) + ";transport=tcp";
                account.setProxy(mPhoneClient.mPreLoginSipServer);
            }
            phoneSDK.registerThread();
            LogWriter.i("action login start");
            PhoneSDKInitResult result = phoneSDK.init(phoneInfo, isAutoReg);
            LogWriter.i("action login end; errorCode = " + result.getErrorCode());
            if (result.getErrorCode() == ErrorCodeType.SUCCESS) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            } else {
                updateCallStateToCurrent();
            }
            return result;
        }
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
