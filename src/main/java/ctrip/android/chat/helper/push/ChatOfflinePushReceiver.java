/*
 * Turns an offline push broadcast into a local chat notification for the logged-in user. For the
 * one matching action, onReceive asks the IM connection to connect, then builds an IMMessage from
 * the intent's "body" text and "ext" JSON. It then asks the push helper whether a notification may
 * be shown and shows it if allowed, logging "arrived" and "display" metrics. jsonToChatMessage,
 * initUBTMonitorParam and getTargetUser each parse ext on their own and read keys such as _to,
 * _from, _mid, _biztype and _threadid. Exceptions are caught and printed in each method, so a bad
 * payload is dropped without ending the receiver.
 */
package ctrip.android.chat.helper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imdomain.dependent.ChatUserManager;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.constant.ConversationType;
import ctrip.android.imlib.sdk.login.IMLoginService;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMNotifyModel;
import ctrip.android.imlib.sdk.model.IMTextMessage;
import ctrip.android.imlib.sdk.socket.IMConnectionService;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ChatOfflinePushReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onReceive(Context context, Intent intent) {
        // When the registered redirect reports isSupported, it replaces the whole body, including
        // the tracing calls below.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 19714, new Class[]{Context.class, Intent.class}).isSupported) {
            return;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the method with the same id, so every early
        // return calls o(256) first to keep them paired.
        AppMethodBeat.i(256);
        // Pushes are dropped whenever no user is logged in, even before the intent is looked at.
        if (!ChatUserManager.isLogin()) {
            AppMethodBeat.o(256);
            return;
        }
        if (intent == null) {
            AppMethodBeat.o(256);
            return;
        }
        String action = intent.getAction();
        LogUtil.d("ChatPushReceiver", "receive action = " + action);
        if (TextUtils.equals(action, "ctrip.business.push.receiver.1.2043")) {
            try {
                // The connect request comes before parsing, so it is made even when the message is
                // later dropped because it names another user.
                IMSDK.getService(IMConnectionService.class).connect(true, null);
                String body = intent.getStringExtra("body");
                String ext = intent.getStringExtra("ext");
                // Null means ext's _to named a user other than the logged-in one, so no metrics or
                // notification follow.
                IMMessage imMessage = jsonToChatMessage(body, ext);
                if (imMessage != null) {
                    LogUtil.d("ChatOfflinePushReceiver messageBody:" + body + "-ext-" + ext);
                    HashMap<String, String> map = initUBTMonitorParam(ext);
                    boolean isAppForegroud = CTIMHelperHolder.getAppInfoHelper().isAPPForeground(context);
                    // Set only for GROUP_CHAT, which jsonToChatMessage picks whenever _type is
                    // present and not 1.
                    boolean isChatMsg = imMessage.getConversationType() == ConversationType.GROUP_CHAT;
                    if (CTIMHelperHolder.getPushHelper().isAllowNotification(context, imMessage.getPartnerJId(), isChatMsg, false, false, imMessage.getContent(), imMessage.getBizType(), isAppForegroud)) {
                        IMNotifyModel model = new IMNotifyModel();
                        model.setContext(context);
                        model.setMessage(imMessage);
                        // The raw body text serves as both the notification title and its text.
                        model.setContentTitle(body);
                        model.setContentText(body);
                        model.setForeground(isAppForegroud);
                        model.setFrom("offlinepush");
                        // The recipient is _to from ext, or the current account when ext cannot be
                        // parsed.
                        model.setToUid(getTargetUser(ext));
                        CTIMHelperHolder.getPushHelper().notificationChatMessage(model);
                        // The display metric is logged only when the notification was allowed and
                        // posted, using the same params map as the arrival metric.
                        IMActionLogUtil.logMetrics("o_im_push_display", 0.0, map);
                    }
                    // Logged for every message that was built, whether or not a notification was
                    // shown.
                    IMActionLogUtil.logMetrics("o_im_push_arrived", 0.0, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(256);
    }

    /**
     * Builds the metric params from ext. Missing string keys become "", and a missing _biztype
     * becomes "0" because optInt defaults to 0. For example, {"_mid":"m1"} gives msgId=m1,
     * bizType=0 and empty msgFrom, msgTo and threadId. If the JSONObject constructor throws, no
     * put runs and the empty map is returned.
     */
    private HashMap<String, String> initUBTMonitorParam(String ext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ext}, this, changeQuickRedirect, false, 19715, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        }
        AppMethodBeat.i(268);
        HashMap<String, String> IMMonitorParam = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(ext);
            IMMonitorParam.put("msgId", jsonObject.optString("_mid"));
            IMMonitorParam.put("bizType", jsonObject.optInt("_biztype") + "");
            IMMonitorParam.put("msgFrom", jsonObject.optString("_from"));
            IMMonitorParam.put("msgTo", jsonObject.optString("_to"));
            IMMonitorParam.put("threadId", jsonObject.optString("_threadid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(268);
        return IMMonitorParam;
    }

    /**
     * A message is filled in only when _to is empty or absent, or equals the login uid ignoring
     * case. For example, _to "ABC" with login uid "abc" is accepted. _type defaults to 1, which
     * gives CHAT, and any other value gives GROUP_CHAT. _from becomes both sender and partner, so
     * the partner used for notification rules is the sender.
     */
    private IMMessage jsonToChatMessage(String body, String ext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{body, ext}, this, changeQuickRedirect, false, 19716, new Class[]{String.class, String.class});
        if (proxyResult.isSupported) {
            return (IMMessage) proxyResult.result;
        }
        AppMethodBeat.i(280);
        IMMessage jsonToChatMessage = null;
        try {
            jsonToChatMessage = new IMMessage();
            JSONObject jsonObject = new JSONObject(ext);
            String tagertuid = jsonObject.optString("_to");
            if (TextUtils.isEmpty(tagertuid) || tagertuid.equalsIgnoreCase(ChatUserManager.getLoginUid())) {
                IMTextMessage msg = IMTextMessage.obtain(body);
                ConversationType conversationType = jsonObject.optInt("_type", 1) == 1 ? ConversationType.CHAT : ConversationType.GROUP_CHAT;
                jsonToChatMessage.setContent(msg);
                jsonToChatMessage.setSenderJId(jsonObject.optString("_from"));
                jsonToChatMessage.setPartnerJId(jsonObject.optString("_from"));
                jsonToChatMessage.setMessageId(jsonObject.optString("_mid"));
                jsonToChatMessage.setConversationType(conversationType);
                jsonToChatMessage.setBizType(jsonObject.optInt("_biztype") + "");
                jsonToChatMessage.setThreadId(jsonObject.optString("_threadid"));
            } else {
                jsonToChatMessage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(280);
        return jsonToChatMessage;
    }

    /**
     * Returns _to from ext, or "" when the key is absent, because optString defaults to empty.
     * Only when ext fails to parse does it fall back to IMLoginService's current account.
     */
    private String getTargetUser(String ext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ext}, this, changeQuickRedirect, false, 19717, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        AppMethodBeat.i(288);
        try {
            String targetUid = new JSONObject(ext).optString("_to");
            AppMethodBeat.o(288);
            return targetUid;
        } catch (Exception e) {
            e.printStackTrace();
            String currentAccount = IMSDK.getService(IMLoginService.class).currentAccount();
            AppMethodBeat.o(288);
            return currentAccount;
        }
    }
}
