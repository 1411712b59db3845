package ctrip.android.imbridge.helper;

import android.app.Activity;
import android.content.Context;

import ctrip.android.imbridge.callback.CTIMVoIPCallback;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMVoIPHelper {
    public abstract void makeCallOnChat(Activity activity, String employeeCode, String bizId, String displayName, String misc, CTIMVoIPCallback callBack);
    public abstract void makeCallOnGroupChat(Activity activity, String employeeCode, String groupId, String displayName, CTIMVoIPCallback callBack);
    public abstract void makePhoneCall(Activity activity, String bookingInfo);
    public abstract boolean isSupportVoIP(Context context);
    public abstract boolean isP2PCalling(Context context);
    public abstract boolean isGroupCalling(Context context, String groupId);
}
