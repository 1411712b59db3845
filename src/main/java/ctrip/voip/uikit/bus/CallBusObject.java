package ctrip.voip.uikit.bus;

import android.content.Context;

import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.core.PhoneClient;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.EchoType;

import ctrip.android.bus.BusObject;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bus host "call": the VoIP call module's jobs for chat, answered from the phone SDK's PhoneClient.
 * "call/isVOIPEnable" and "call/isCalling" come from its login and call state,
 * "call/checkCallingByGroupId" (group id) from its calls, "call/registerP2PCall" logs it in with the
 * SIP account, domain and app id/key of the mobile config category "VoIPConfig" and answers the
 * login's ClientResultCode, and the async "call/toCtripCustomerCall" (employee code, biz id,
 * display name, bu type, misc) places the chat's call and answers {"callId","errorMessage"}.
 */
public class CallBusObject extends BusObject {
    private static final String CONFIG_CATEGORY = "VoIPConfig";

    public CallBusObject(String host) {
        super(host);
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        PhoneClient client = PhoneClient.create(context);
        switch (bizName) {
            case "call/isVOIPEnable":
                return !client.isLogout() && client.getCallState().getCallState() != ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY;
            case "call/isCalling":
                return isCalling(client);
            case "call/checkCallingByGroupId":
                // A call whose far end is the group.
                for (PhoneCallInfo call : client.getCallInfos()) {
                    if (params[0] != null && (params[0].equals(call.getCalledNumber()) || params[0].equals(call.getCallingNumber()))) {
                        return true;
                    }
                }
                return false;
            case "call/registerP2PCall":
                CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory(CONFIG_CATEGORY);
                JSONObject settings = model == null || model.configJSON() == null ? new JSONObject() : model.configJSON();
                ConfigInfo config = new ConfigInfo();
                config.domain = settings.optString("domain");
                String account = settings.optString("account");
                return client.login(new AccountInfo(account, settings.optString("password"), account), config,
                        settings.optString("appId"), settings.optString("appKey"), EchoType.WebRTC, false, true, false, "", "");
            default:
                return null;
        }
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, final AsyncCallResultListener listener, Object... params) {
        // The params are the employee code (the number called), biz id, display name, bu type and misc.
        PhoneClient.create(context).makeCall((String) params[0], (String) params[2], false, false, "", "", "", "", "",
                new ResultCallBack<PhoneCallInfo>(bizName) {
                    @Override
                    public void onResult(Object tag, ClientResultCode resultCode, PhoneCallInfo call, String extra) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("callId", call == null || call.getCallId() == null ? "" : call.getCallId());
                            result.put("errorMessage", resultCode == ClientResultCode.SUCCESS ? "CALL_SUCCESS" : resultCode.name());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.asyncCallResult((String) tag, result.toString());
                    }
                });
    }

    /** A call is ringing, incoming, connected or ending. */
    private static boolean isCalling(PhoneClient client) {
        switch (client.getCallState().getCallState()) {
            case CLIENT_INCOMING:
            case CLIENT_CALLING:
            case CLIENT_CONNECTED:
            case CLIENT_DISCONNECT:
                return true;
            default:
                return false;
        }
    }
}
