/*
 * Implements the IM URL helper for the chat screens. The two open methods first offer the URL to
 * OpenURLUtils.openIntercepted and call CorpConversation.jump only when that returns false. share
 * sends one share through CTShare. callH5BusinessWithCallback dispatches through Bus.callData and
 * maps the result code to ErrorCode. handleChatFragment picks a custom chat fragment. The methods
 * keep no shared state and need no call order.
 */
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

public class ChatUrlHandler extends CTIMUrlHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only chatUrlParams.url is used, and context is ignored. The jump goes out with null title
     * and params and IMJumpActivity.TYPE_OTHER. The method returns true whether the URL was
     * intercepted or jumped, so callers always treat it as handled.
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
     * Same as openUrl, except title, params and the jump type are passed through to
     * CorpConversation.jump. Always returns true.
     */
    public boolean openOrderUrl(String url, String title, String params, int jumpType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, title, params, new Integer(jumpType)}, this, changeQuickRedirect, false, 19721, new Class[]{String.class, String.class, String.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        AppMethodBeat.i(278);
        // Title, params and jumpType are ignored when the URL is intercepted.
        if (!OpenURLUtils.openIntercepted(url)) {
            CorpConversation.jump(url, title, params, jumpType);
        }
        AppMethodBeat.o(278);
        return true;
    }

    /**
     * Builds a share model from the title, text, page URL and image URL, and passes miniProgramId
     * and miniProgramPath to setMiniProgramPath. The share always uses CTShareTypeWeixinFriend,
     * and CTShare is constructed with "IM".
     */
    public void share(Context context, String title, String text, String webpageUrl, String imageUrl, String miniProgramId, String miniProgramPath) {
        if (PatchProxy.proxy(new Object[]{context, title, text, webpageUrl, imageUrl, miniProgramId, miniProgramPath}, this, changeQuickRedirect, false, 19719, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(263);
        CTShareModel shareModel = new CTShareModel(title, text, webpageUrl, imageUrl);
        shareModel.setMiniProgramPath(miniProgramId, miniProgramPath);
        // The listener body is empty, so the share result is neither reported to the caller nor
        // acted on here.
        new CTShare(context, "IM").doOneShare(shareModel, CTShare.CTShareType.CTShareTypeWeixinFriend, new CTShare.CTShareResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onShareResultBlock(CTShare.CTShareResult shareResult, CTShare.CTShareType shareType, String message) {
            }
        });
        AppMethodBeat.o(263);
    }

    public void callH5BusinessWithCallback(final Context context, final String bizName, JSONObject params, final CTIMH5BusinessCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, bizName, params, callback}, this, changeQuickRedirect, false, 19722, new Class[]{Context.class, String.class, JSONObject.class, CTIMH5BusinessCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(287);
        // The result arrives later through this listener rather than as a return value, and
        // callback is captured for it.
        Bus.callData(context, bizName, params, new H5BusinessJob.BusinessResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void businessResult(H5BusinessJob.eBusinessResultCode resultCode, JSONObject result, String message) {
                if (PatchProxy.proxy(new Object[]{resultCode, result, message}, this, changeQuickRedirect, false, 19724, new Class[]{H5BusinessJob.eBusinessResultCode.class, JSONObject.class, String.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(260);
                // Only BusinessResultCode_Sucess becomes SUCCESS, and every other code becomes
                // FAILED. result and message are forwarded unchanged, and nothing is reported if
                // callback is null.
                ErrorCode errorCode = resultCode == H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess ? ErrorCode.SUCCESS : ErrorCode.FAILED;
                if (callback != null) {
                    callback.onResult(errorCode, result, message);
                }
                AppMethodBeat.o(260);
            }
        });
        AppMethodBeat.o(287);
    }

    /**
     * A custom fragment is returned only when isCustom is true and options is a ChatStartOptions;
     * otherwise the result is null. Within that case, bizType == 2114 gets CustomSpecialCarFragment
     * and any other bizType gets CustomGSGroupChatFragment.
     */
    public Fragment handleChatFragment(int bizType, boolean isCustom, Object options) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(bizType), new Byte(isCustom ? (byte) 1 : 0), options}, this, changeQuickRedirect, false, 19723, new Class[]{Integer.TYPE, Boolean.TYPE, Object.class});
        if (proxyResult.isSupported) {
            return (Fragment) proxyResult.result;
        }
        AppMethodBeat.i(304);
        // The same chatStartOptions instance is handed to whichever newInstance runs, and each
        // branch calls o(304) before returning.
        if (isCustom && (options instanceof ChatStartOptions)) {
            ChatStartOptions chatStartOptions = (ChatStartOptions) options;
            if (bizType != 2114) {
                CustomGSGroupChatFragment groupChatFragment = CustomGSGroupChatFragment.newInstance(chatStartOptions);
                AppMethodBeat.o(304);
                return groupChatFragment;
            }
            CustomSpecialCarFragment specialCarFragment = CustomSpecialCarFragment.newInstance(chatStartOptions);
            AppMethodBeat.o(304);
            return specialCarFragment;
        }
        AppMethodBeat.o(304);
        return null;
    }

    /**
     * Always returns null, so this helper gives callers no all-orders URL.
     */
    public String getAllOrderUrl() {
        return null;
    }
}
