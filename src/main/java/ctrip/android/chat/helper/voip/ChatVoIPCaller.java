/*
 * Connects the chat module to the app's calling features through Bus routes. makeCallOnChat sends
 * a VoIP invite message, starts a call through the VoIP_P2P route and turns the route's JSON reply
 * into a CTIMVoIPResult for the caller's callback via deliverCallResult, callbackToChat and
 * mappingResult. Call summaries that arrive later as "VOIP_SUMMARY_NOTIFICATION" broadcasts are
 * handled by VoIPResultReceiver, which the constructor registers once on the application context
 * and which reuses mappingResult. makePhoneCall instead opens the system dialer with a number
 * taken from a nested JSON payload, and the remaining query methods read call state through other
 * Bus routes.
 */
package ctrip.android.chat.helper.voip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.imbridge.callback.CTIMVoIPCallback;
import ctrip.android.imbridge.helper.CTIMVoIPHelper;
import ctrip.android.imbridge.model.voip.CTIMVoIPResult;
import ctrip.android.imbridge.model.voip.VoIPResultType;
import ctrip.android.imdomain.manager.ChatMessageManager;
import ctrip.android.imdomain.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatVoIPCaller extends CTIMVoIPHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Guards registerReceiver so one instance registers its receiver at most once; it stays false
     * if registration threw, and resultReceiver holds the instance that was registered.
     */
    private boolean receiverRegistered;
    private VoIPResultReceiver resultReceiver;
    public static final String VoIP_P2P = "call/toCtripCustomerCall";
    public static final String VoIP_Widget = "call/consultwidget";
    /**
     * Passed as the fourth extra argument of the VoIP_P2P route, after employeeCode, bizId and
     * displayName and before misc.
     */
    public static final String VoIP_IM_BuType = "baseIM";

    public ChatVoIPCaller(Context context) {
        AppMethodBeat.i(264);
        // Registers against the application context rather than the given one, so the receiver is
        // tied to the app's lifetime instead of whichever Activity created this caller; a null
        // context skips registration and no summary broadcasts reach this instance.
        if (context != null) {
            registerReceiver(context.getApplicationContext());
        }
        AppMethodBeat.o(264);
    }

    /**
     * 跳转语音通
     * @param activity          当前所在的Activity
     * @param employeeCode      对应的call伴侣工号
     * @param bizId             对应的业务ID
     * @param displayName       显示名称
     * @param misc              其他参数
     * @param callBack          语音通话结果监听，如果不需要可传null
     */
    @Override
    public void makeCallOnChat(final Activity activity, String employeeCode, final String bizId, String displayName, String misc, final CTIMVoIPCallback callBack) {
        if (PatchProxy.proxy(new Object[]{activity, employeeCode, bizId, displayName, misc, callBack}, this, changeQuickRedirect, false, 19737,
                new Class[]{Activity.class, String.class, String.class, String.class, String.class,
                CTIMVoIPCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(333);
        // 发送语音通邀请消息
        ChatMessageManager.instance().sendVOIPInviteMessage(employeeCode);

        // The invite message is sent before the call route is invoked, so it goes out even if the
        // call later fails; the Bus call is asynchronous and its listener may run after this
        // method returns.
        Bus.asyncCallData(activity, VoIP_P2P, new BusObject.AsyncCallResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void asyncCallResult(String key, Object... paramObjects) {
                if (PatchProxy.proxy(new Object[]{key, paramObjects}, this, changeQuickRedirect, false, 19741,
                        new Class[]{String.class, Object[].class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(270);
                // Only a String first argument is handled, parsed as JSON such as
                // {"callId":"c1","errorMessage":"CALLEE_BUSY"}, which reaches callBack as
                // RECEIVER_BUSY with duration 0; a missing errorMessage becomes "" and maps to
                // UNKNOWN. Any other shape, or a JSON parse error, delivers nothing, so callBack
                // is not called for that reply.
                if (paramObjects != null && paramObjects.length > 0) {
                    Object paramObject = paramObjects[0];
                    if (paramObject != null && paramObject instanceof String) {
                        LogUtil.d("ChatVoIPCaller", paramObject.toString());
                        try {
                            JSONObject eventJson = new JSONObject((String) paramObject);
                            String callId = eventJson.optString("callId");
                            String errorMessage = eventJson.optString("errorMessage");
                            // The route's errorMessage serves as the end reason fed into
                            // mappingResult, and the duration is fixed at 0 because this reply
                            // carries none; durations arrive only through the broadcast handled by
                            // VoIPResultReceiver.
                            deliverCallResult(ChatVoIPCaller.this, callId, errorMessage, 0, callBack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AppMethodBeat.o(270);
            }
        }, employeeCode, bizId, displayName, VoIP_IM_BuType, misc);
        AppMethodBeat.o(333);
    }

    @Override
    public void makeCallOnGroupChat(Activity activity, String employeeCode, String groupId, String displayName, CTIMVoIPCallback callBack) {

    }

    /**
     * 跳转原生通话页面
     * @param activity      当前所在的Activity
     * @param booklingInfo  包含电话号码的JSON数据
     */
    @Override
    public void makePhoneCall(Activity activity, String booklingInfo) {
        if (PatchProxy.proxy(new Object[]{activity, booklingInfo}, this, changeQuickRedirect, false, 19736,
                new Class[]{Activity.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(319);
        // Returns without effect when activity is null or booklingInfo is empty; activity is used
        // only for this check, since the dialer is launched from
        // FoundationConfig.currentActivity() below.
        if (activity == null || TextUtils.isEmpty(booklingInfo)) {
            AppMethodBeat.o(319);
            return;
        }

        // Walks consultModuleDataList[0].consultItemDataList[0].destinationNumber; if any level is
        // missing or empty the method ends silently, and any exception thrown while parsing or
        // navigating the JSON is caught and printed.
        try {
            if (!TextUtils.isEmpty(booklingInfo)) {
                JSONObject jsonObject = new JSONObject(booklingInfo);
                if (jsonObject.has("consultModuleDataList")) {
                    JSONArray consultModuleDataList = jsonObject.optJSONArray("consultModuleDataList");
                    if (consultModuleDataList.length()>0) {
                        JSONObject consultModuleObj = consultModuleDataList.optJSONObject(0);
                        if (consultModuleObj.has("consultItemDataList")) {
                            JSONArray consultItemDataList = consultModuleObj.optJSONArray("consultItemDataList");
                            if (consultItemDataList.length()>0) {
                                JSONObject itemObj = consultItemDataList.optJSONObject(0);
                                if (itemObj.has("destinationNumber")) {
                                    String tel = itemObj.optString("destinationNumber");
                                    if (!tel.startsWith("tel:")) {
                                        tel = "tel:" + tel;
                                    }
                                    if (tel.contains("tel://")) {
                                        tel = tel.replace("tel://", "tel:");
                                    }

                                    final Activity curActivity = FoundationConfig.currentActivity();
                                    // 确保此时Activity存活
                                    if (curActivity != null && !curActivity.isFinishing()) {
                                        // ACTION_DIAL only fills the number into the dialer and
                                        // does not place the call itself; nothing is opened when
                                        // there is no current Activity or it is finishing.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
                                        curActivity.startActivity(intent);
                                    }

                                    // The trace is logged whether or not the dialer was opened,
                                    // carrying the normalised number and the raw JSON.
                                    HashMap callParams = new HashMap<>();
                                    callParams.put("phoneNum", tel);
                                    callParams.put("info", booklingInfo);
                                    CtripActionLogUtil.logDevTrace("o_corp_im_make_call", callParams);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(319);
    }

    /**
     * 当前是否支持Voip语音通话
     * @return 返回true或false
     */
    @Override
    public boolean isSupportVoIP(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19735,
                new Class[]{Context.class});
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(299);
        Boolean result = (Boolean) Bus.callData(context, "call/isVOIPEnable");
        // A null Bus result counts as false, so VoIP is reported as supported only when the route
        // returns Boolean true.
        boolean isSupport = result != null && result;
        AppMethodBeat.o(299);
        return isSupport;
    }

    @Override
    public boolean isP2PCalling(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19734,
                new Class[]{Context.class});
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(291);
        try {
            // The cast unboxes the Bus result, so a null or non-Boolean reply throws and is caught
            // below, making the answer false.
            boolean isCalling = (boolean) Bus.callData(context, "call/isCalling");
            AppMethodBeat.o(291);
            return isCalling;
        } catch (Exception ignore) {
            AppMethodBeat.o(291);
            return false;
        }
    }

    @Override
    public boolean isGroupCalling(Context context, String groupId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, groupId}, this, changeQuickRedirect, false, 19733,
                new Class[]{Context.class, String.class});
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(283);
        Boolean result = (Boolean) Bus.callData(context, "call/checkCallingByGroupId", groupId);
        // Same null-as-false rule as isSupportVoIP, asked per groupId through its own route.
        boolean isCalling = result != null && result;
        AppMethodBeat.o(283);
        return isCalling;
    }

    public static void deliverCallResult (ChatVoIPCaller caller, String callId, String callEndReason, long duration, CTIMVoIPCallback callBack) {
        if (PatchProxy.proxy(new Object[]{caller, callId, callEndReason, new Long(duration), callBack}, null, changeQuickRedirect, true, 19740,
                new Class[]{ChatVoIPCaller.class, String.class, String.class, long.class, CTIMVoIPCallback.class}).isSupported) {
            return;
        }
        // Static entry used by the anonymous listener in makeCallOnChat, which passes
        // ChatVoIPCaller.this, to reach the private callbackToChat; caller must be non-null.
        caller.callbackToChat(callId, callEndReason, duration, callBack);
    }

    // 回调Chat
    private void callbackToChat (String callId, String callEndReason, long duration, CTIMVoIPCallback callBack) {
        if (PatchProxy.proxy(new Object[]{callId, callEndReason, new Long(duration), callBack}, this, changeQuickRedirect, false, 19738,
                new Class[]{String.class, String.class, long.class, CTIMVoIPCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(352);
        VoIPResultType type = mappingResult(callEndReason);

        // The result's last argument is false on this callback path, while VoIPResultReceiver
        // builds the same type with true; with a null callBack the mapped result is dropped.
        if (callBack!= null) {
            callBack.onVoIPBack(new CTIMVoIPResult(type, callId, duration, false));
        }
        AppMethodBeat.o(352);
    }

    // 映射Call结果为Chat可识别的结果
    public static VoIPResultType mappingResult(String callEndReason) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{callEndReason}, null, changeQuickRedirect, true, 19739,
                new Class[]{String.class});
        if (patchResult.isSupported) {
            return (VoIPResultType) patchResult.result;
        }
        AppMethodBeat.i(367);
        // The empty check also covers null, which must be handled before the switch because
        // switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(callEndReason)) {
            AppMethodBeat.o(367);
            return VoIPResultType.UNKNOWN;
        }

        // E.g. "THERE_HANGUP" and "USER_HANGUP" both map to FINISH, and "CANCEL_WHEN_NET_ERROR"
        // maps to INTERRUPT, while "INTERRUPT" maps to INTERRUPT_BY_OTHER_APP.
        switch (callEndReason) {
            case "CALLEE_BUSY":
                AppMethodBeat.o(367);
                return VoIPResultType.RECEIVER_BUSY;
            case "CALLEE_OFF_LINE":
                AppMethodBeat.o(367);
                return VoIPResultType.RECEIVER_LOGOUT;
            case "CALLEE_NO_ANSWER":
                AppMethodBeat.o(367);
                return VoIPResultType.RECEIVER_NO_ECHO;
            case "CALL_SUCCESS":
                AppMethodBeat.o(367);
                return VoIPResultType.SUCCESS;
            case "CALLEE_REJECT":
                AppMethodBeat.o(367);
                return VoIPResultType.RECEIVER_REJECT;
            case "USER_HANGUP":
            case "THERE_HANGUP":
                AppMethodBeat.o(367);
                return VoIPResultType.FINISH;
            case "USER_CANCEL":
                AppMethodBeat.o(367);
                return VoIPResultType.CANCEL;
            case "INTERRUPT":
                AppMethodBeat.o(367);
                return VoIPResultType.INTERRUPT_BY_OTHER_APP;
            case "CANCEL_WHEN_NET_ERROR":
                AppMethodBeat.o(367);
                return VoIPResultType.INTERRUPT;
        }

        // 其他情况视为取消
        AppMethodBeat.o(367);
        // Any non-empty reason not listed above is treated as CANCEL, unlike an empty or null one,
        // which gives UNKNOWN.
        return VoIPResultType.CANCEL;
    }

    private void registerReceiver(Context appContext) {
        if (PatchProxy.proxy(new Object[]{appContext}, this, changeQuickRedirect, false, 19732,
                new Class[]{Context.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(274);
        // Needs both the flag clear and a non-null context; the flag is set only after
        // registration succeeds, so a thrown exception leaves this instance unregistered.
        if (!receiverRegistered && appContext != null) {
            resultReceiver = new VoIPResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("VOIP_SUMMARY_NOTIFICATION");
            try {
                // The permission argument limits delivery to broadcasters holding the named
                // permission, and the null handler makes onReceive run on the main thread.
                appContext.registerReceiver(resultReceiver, intentFilter, "com.ctrip.permission.VoIPResultReceiver", null);
                receiverRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(274);
    }
}
