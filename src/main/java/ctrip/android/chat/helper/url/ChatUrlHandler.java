package ctrip.android.chat.helper.url;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ctrip.ct.common.corp.utils.OpenURLUtils;
import com.ctrip.ct.model.handler.CorpConversation;
import com.ctrip.ct.ui.activity.IMJumpActivity;
import com.ctrip.ct.ui.fragment.CustomGSGroupChatFragment;
import com.ctrip.ct.ui.fragment.CustomSpecialCarFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.bus.Bus;
import ctrip.android.imbridge.callback.CTIMH5BusinessCallback;
import ctrip.android.imbridge.helper.CTIMUrlHelper;
import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.url.ChatUrlParams;
import ctrip.android.imdomain.model.ChatStartOptions;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;

import org.json.JSONObject;

/**
 * Chat-module hooks for opening URLs, sharing, calling H5 business jobs and supplying custom chat
 * fragments.
 */
public class ChatUrlHandler extends CTIMUrlHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Always returns true, including when OpenURLUtils intercepts the URL. A URL that is not
     * intercepted is jumped to with TYPE_OTHER and no extra parameters.
     */
    public boolean openUrl(Context context, ChatUrlParams chatUrlParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, chatUrlParams}, this, changeQuickRedirect, false, 19720, new Class[]{Context.class, ChatUrlParams.class});
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        AppMethodBeat.i(271);
        if (!OpenURLUtils.openIntercepted(chatUrlParams.url)) {
            CorpConversation.jump(chatUrlParams.url, null, null, IMJumpActivity.TYPE_OTHER);
        }
        AppMethodBeat.o(271);
        return true;
    }

    /**
     * Same as openUrl, except str2, str3 and the jump type i are passed through to
     * CorpConversation.jump. Always returns true.
     */
    public boolean openOrderUrl(String str, String str2, String str3, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, str2, str3, new Integer(i)}, this, changeQuickRedirect, false, 19721, new Class[]{String.class, String.class, String.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        AppMethodBeat.i(278);
        if (!OpenURLUtils.openIntercepted(str)) {
            CorpConversation.jump(str, str2, str3, i);
        }
        AppMethodBeat.o(278);
        return true;
    }

    public void share(Context context, String str, String str2, String str3, String str4, String str5, String str6) {
        if (PatchProxy.proxy(new Object[]{context, str, str2, str3, str4, str5, str6}, this, changeQuickRedirect, false, 19719, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(263);
        CTShareModel shareModel = new CTShareModel(str, str2, str3, str4);
        shareModel.setMiniProgramPath(str5, str6);
        // Shares only to a WeChat friend. The result listener is empty, so success, failure and
        // cancel are all ignored.
        new CTShare(context, "IM").doOneShare(shareModel, CTShare.CTShareType.CTShareTypeWeixinFriend, new CTShare.CTShareResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onShareResultBlock(CTShare.CTShareResult cTShareResult, CTShare.CTShareType cTShareType, String str) {
            }
        });
        AppMethodBeat.o(263);
    }

    public void callH5BusinessWithCallback(final Context context, final String str, JSONObject jSONObject, final CTIMH5BusinessCallback cTIMH5BusinessCallback) {
        if (PatchProxy.proxy(new Object[]{context, str, jSONObject, cTIMH5BusinessCallback}, this, changeQuickRedirect, false, 19722, new Class[]{Context.class, String.class, JSONObject.class, CTIMH5BusinessCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(287);
        // The callback runs whenever Bus delivers the business result, possibly after this method
        // has returned.
        Bus.callData(context, str, jSONObject, new H5BusinessJob.BusinessResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void businessResult(H5BusinessJob.eBusinessResultCode ebusinessresultcode, JSONObject jSONObject, String str) {
                if (PatchProxy.proxy(new Object[]{ebusinessresultcode, jSONObject, str}, this, changeQuickRedirect, false, 19724, new Class[]{H5BusinessJob.eBusinessResultCode.class, JSONObject.class, String.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(260);
                // Only BusinessResultCode_Sucess maps to SUCCESS; every other code is reported as
                // FAILED.
                ErrorCode errorCode = ebusinessresultcode == H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess ? ErrorCode.SUCCESS : ErrorCode.FAILED;
                if (cTIMH5BusinessCallback != null) {
                    cTIMH5BusinessCallback.onResult(errorCode, jSONObject, str);
                }
                AppMethodBeat.o(260);
            }
        });
        AppMethodBeat.o(287);
    }

    /**
     * A custom fragment is returned only when z is true and obj is a ChatStartOptions; otherwise
     * the result is null. Within that case, i == 2114 gets CustomSpecialCarFragment and any other
     * i gets CustomGSGroupChatFragment.
     */
    public Fragment handleChatFragment(int i, boolean z, Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i), new Byte(z ? (byte) 1 : 0), obj}, this, changeQuickRedirect, false, 19723, new Class[]{Integer.TYPE, Boolean.TYPE, Object.class});
        if (proxyResult.isSupported) {
            return (Fragment) proxyResult.result;
        }
        AppMethodBeat.i(304);
        if (z && (obj instanceof ChatStartOptions)) {
            ChatStartOptions chatStartOptions = (ChatStartOptions) obj;
            if (i != 2114) {
                CustomGSGroupChatFragment newInstance = CustomGSGroupChatFragment.newInstance(chatStartOptions);
                AppMethodBeat.o(304);
                return newInstance;
            }
            CustomSpecialCarFragment newInstance2 = CustomSpecialCarFragment.newInstance(chatStartOptions);
            AppMethodBeat.o(304);
            return newInstance2;
        }
        AppMethodBeat.o(304);
        return null;
    }

    /**
     * Always null: no all-orders URL is provided.
     */
    public String getAllOrderUrl() {
        return null;
    }
}
