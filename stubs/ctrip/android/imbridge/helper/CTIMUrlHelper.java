package ctrip.android.imbridge.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import ctrip.android.imbridge.callback.CTIMH5BusinessCallback;
import ctrip.android.imbridge.model.url.ChatUrlParams;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMUrlHelper {
    public abstract boolean openUrl(Context context, ChatUrlParams params);
    public abstract boolean openOrderUrl(String url, String title, String extra, int type);
    public abstract void share(Context context, String title, String text, String url, String image, String miniProgramId, String miniProgramPath);
    public abstract void callH5BusinessWithCallback(Context context, String key, JSONObject data, CTIMH5BusinessCallback callback);
    public abstract Fragment handleChatFragment(int bizType, boolean custom, Object options);
    public abstract String getAllOrderUrl();
}
