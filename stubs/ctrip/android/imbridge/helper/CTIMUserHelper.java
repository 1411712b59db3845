package ctrip.android.imbridge.helper;

import android.app.Activity;
import android.content.Context;

import ctrip.android.imbridge.callback.CTIMWXStateCallback;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.login.IMLoginInfo;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMUserHelper {
    public abstract boolean isUserLogOut();
    public abstract IMLoginInfo getLoginInfo();
    public abstract void getLoginInfoAsync(IMResultCallBack<IMLoginInfo> callBack);
    public abstract String getSAuth();
    public abstract boolean isLogin();
    public abstract int getUserLevel();
    public abstract int getTripUserLevel();
    public abstract boolean getIMChatBotExpr();
    public abstract boolean isblackDiamondUser();
    public abstract void checkLoginStatus(IMResultCallBack<Boolean> callBack);
    public abstract void jumpToLogin(Context context, String from, IMResultCallBack<Object> callBack);
    public abstract void jumpToLoginC(Activity activity, IMResultCallBack callBack);
    public abstract void processSideBar(Activity activity);
    public abstract void logoutAPP(Context context, String loginCheckData);
    public abstract void checkRealName(Context context, IMResultCallBack callBack);
    public abstract void checkWXState(CTIMWXStateCallback callback);
    public abstract void bindWeChat(Activity activity, boolean sendAddWechatMessage, boolean jump2Notification);
    public abstract void searchOrders(Context context, String telNum, String vcode, String from, IMResultCallBack<String> callBack);
    public abstract boolean gotoPersonDetail(Context context, int chatId, String userId, String userName, String linkUrl);
    public abstract void feedback(Context context, String desc);
}
