package ctrip.android.imbridge.helper;

import android.content.Context;

import java.util.List;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMAPPInfoHelper {
    public abstract String currentHttpVersion(String clientID);
    public abstract Context getApplicationContext();
    public abstract String getClientID();
    public abstract String currentSourceID(String clientID);
    public abstract String getInnerVersionCode(Context context);
    public abstract String getVersionName(Context context);
    public abstract String getLocaleName();
    public abstract boolean isIBUApp();
    public abstract boolean isAPPForeground(Context context);
    public abstract boolean isAPPNotifyEnabled();
    public abstract void jumpToAPPDetail();
    public abstract List<Integer> getNoNeedInsertBizTypes();
    public abstract boolean noNeedInsertCov(String clientID);
    public abstract boolean useNewIMList();
    public abstract boolean inIMPage();
}
