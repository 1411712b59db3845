/*
 * Supplies the IM layer's user-related hooks for this app. Most overrides are empty or return
 * fixed defaults (false, null or 0), so login state, user level and WeChat binding report nothing
 * from here. The methods that do work hand off elsewhere: login info goes to the valet config
 * helper, and logout goes to a Bus route. Order search opens a React Native page and listens for
 * its result event. Profile jumps open either a given link or a URL fetched from the C2C user
 * detail API. No state is shared between these methods.
 */
package ctrip.android.chat.helper.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.bus.Bus;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.callback.CTIMRNEventCallback;
import ctrip.android.imbridge.callback.CTIMWXStateCallback;
import ctrip.android.imbridge.helper.CTIMUserHelper;
import ctrip.android.imdomain.dependent.ChatCommonUtil;
import ctrip.android.imdomain.dependent.ChatH5Util;
import ctrip.android.imdomain.utils.IMPlusUtil;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.implus.ai.C2CUserAPI;
import ctrip.android.imlib.sdk.implus.ai.C2CUserUrl;
import ctrip.android.imlib.sdk.login.IMLoginInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ChatUserManager extends CTIMUserHelper {

    /**
     * Checked at the top of each guarded method: when PatchProxy reports the call as supported,
     * the method returns at once, with the proxied result where it has one, and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<IMResultCallBack> loginListeners;

    @Override
    public boolean isUserLogOut() {
        return false;
    }

    @Override
    public IMLoginInfo getLoginInfo() {
        return null;
    }

    @Override
    public void getLoginInfoAsync(IMResultCallBack<IMLoginInfo> callBack) {
        // Passes callBack unchanged to the valet config helper's getAppLoginInfoAsync, so when and
        // how it is answered is decided there; nothing is cached in this class.
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 19725,
                new Class[]{IMResultCallBack.class}).isSupported) {
            return;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket each body with the same id, and every return
        // path after the proxy check must call o with that id, as the early returns in the methods
        // below do.
        AppMethodBeat.i(282);
        CTIMHelperHolder.getValetConfigHelper().getAppLoginInfoAsync(callBack);
        AppMethodBeat.o(282);
    }

    @Override
    public String getSAuth() {
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public int getUserLevel() {
        return 0;
    }

    @Override
    public int getTripUserLevel() {
        return 0;
    }

    @Override
    public boolean getIMChatBotExpr() {
        return false;
    }

    @Override
    public boolean isblackDiamondUser() {
        return false;
    }

    /**
     * Leaves callBack uncalled, so a caller waiting on this check gets no answer from this helper.
     */
    @Override
    public void checkLoginStatus(IMResultCallBack<Boolean> callBack) {

    }

    @Override
    public void jumpToLogin(Context context, String from, IMResultCallBack<Object> callBack) {

    }

    @Override
    public void jumpToLoginC(Activity activity, IMResultCallBack callBack) {

    }

    @Override
    public void processSideBar(Activity activity) {

    }

    @Override
    public void logoutAPP(Context context, String loginCheckData) {
        if (PatchProxy.proxy(new Object[]{context, loginCheckData}, this, changeQuickRedirect, false, 19726,
                new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(331);
        // Forwards loginCheckData unchanged as the argument of the "login/logOutByLoginCheck" Bus
        // route; whatever module serves that route performs the logout.
        Bus.callData(context, "login/logOutByLoginCheck", loginCheckData);
        AppMethodBeat.o(331);

    }

    @Override
    public void checkRealName(Context context, IMResultCallBack callBack) {

    }

    @Override
    public void checkWXState(CTIMWXStateCallback wxStateCallback) {

    }

    @Override
    public void bindWeChat(Activity activity, boolean sendAddWechatMessage, boolean jump2Notification) {

    }

    @Override
    public void searchOrders(Context context, String telNum, String vcode, String from, IMResultCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{context, telNum, vcode, from, callBack}, this, changeQuickRedirect, false, 19728,
                new Class[]{Context.class, String.class, String.class, String.class, IMResultCallBack.class}).isSupported) {
            return;
        }
        // Opens the order search React Native page and reports its outcome to callBack as SUCCESS
        // or FAILED, always with null data and a null exception.
        AppMethodBeat.i(408);
        String url = "/rn_register/_crn_config?CRNModuleName=RegisterRN&CRNType=1&initialPage=OrderSearchPage&isPopBack=T&showtype=present";
        // The same list instance is passed to both register and unregister, so the pair refers to
        // exactly this one event name.
        List<String> rnEventNamespaceList = Arrays.asList(new String[]{"bbz.rn_register.search_order_by_mobile_result"});
        // 注册RN事件
        CTIMHelperHolder.getEventHelper().registerRNEvents(rnEventNamespaceList, new CTIMRNEventCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void invokeResponseCallback(String eventName, JSONObject callbackData) {
                        if (PatchProxy.proxy(new Object[]{eventName, callbackData}, this, changeQuickRedirect, false, 19731,
                                new Class[]{String.class, JSONObject.class}).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(265);
                        // Starts as FAILED; only a payload shaped like
                        // {"result":{"result":"success"}} turns it into SUCCESS, while a null
                        // payload, a missing inner object or another value such as "fail" leaves
                        // FAILED.
                        IMResultCallBack.ErrorCode result = IMResultCallBack.ErrorCode.FAILED;
                        if (callbackData != null) {
                            JSONObject resultJson = callbackData.optJSONObject("result");
                            if (resultJson != null && "success".equals(resultJson.optString("result"))) {
                                result = IMResultCallBack.ErrorCode.SUCCESS;
                            }
                        }

                        if (callBack != null) {
                            callBack.onResult(result, null, null);
                        }

                        // The listener removes itself after handling an event, so a later
                        // searchOrders call starts with a fresh registration.
                        CTIMHelperHolder.getEventHelper().unregisterRNEvents(rnEventNamespaceList);
                        AppMethodBeat.o(265);
                    }
                });

        // The page is opened only after the listener is registered above, so a result event sent
        // as soon as the page finishes cannot arrive before anyone listens for it.
        ChatH5Util.openUrl(context, url);
        AppMethodBeat.o(408);
    }

    @Override
    public boolean gotoPersonDetail(Context originalContext, int chatId, String userId, String userName, String linkUrl) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{originalContext, new Integer(chatId), userId, userName, linkUrl}, this,
                changeQuickRedirect, false, 19727,
                new Class[]{Context.class, int.class, String.class, String.class, String.class});
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(391);
        // Three outcomes: a non-empty linkUrl is opened directly and openUrl's result returned;
        // otherwise a C2C single chat starts an async user detail lookup and returns true at once;
        // anything else returns false without doing anything.
        if (!TextUtils.isEmpty(linkUrl)) {
            boolean result = ChatH5Util.openUrl(originalContext, linkUrl);
            AppMethodBeat.o(391);
            return result;
        }

        // chatId is turned into text first, e.g. 1234 becomes "1234", before IMPlusUtil decides
        // whether it is a C2C single chat; the lookup itself is keyed by userName, not userId.
        if (IMPlusUtil.isC2CSingleChat(String.valueOf(chatId))) {
            // 私聊
            IMHttpClientManager.instance().sendRequest(new C2CUserAPI.UserDetailRequest(userName), C2CUserAPI.UserDetailResponse.class,
                new IMResultCallBack<C2CUserAPI.UserDetailResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(ErrorCode errorCode, C2CUserAPI.UserDetailResponse userDetailResponse, Exception e) {
                        if (PatchProxy.proxy(new Object[]{errorCode, userDetailResponse, e}, this, changeQuickRedirect, false, 19729,
                                new Class[]{IMResultCallBack.ErrorCode.class, C2CUserAPI.UserDetailResponse.class,
                                Exception.class}).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(261);
                        C2CUserUrl userUrl;
                        // The page opens only when the request succeeded, a response arrived, it
                        // carries userHomePageChannelUrl and that object's appUrl is non-empty;
                        // every other case shows a failure toast instead.
                        if (errorCode == ErrorCode.SUCCESS && userDetailResponse != null
                            && (userUrl = userDetailResponse.userHomePageChannelUrl) != null
                            && !TextUtils.isEmpty(userUrl.appUrl)) {
                            ChatH5Util.openUrl(originalContext, userDetailResponse.userHomePageChannelUrl.appUrl);
                        } else {
                            ChatCommonUtil.showToast("个人页面跳转失败");
                        }
                        AppMethodBeat.o(261);
                    }
                });
            AppMethodBeat.o(391);
            // true here means the lookup was sent, not that the page opened; the outcome shows
            // later only through the URL opening or the toast.
            return true;
        }
        AppMethodBeat.o(391);
        return false;
    }

    @Override
    public void feedback(Context originalContext, String desc) {

    }
}
