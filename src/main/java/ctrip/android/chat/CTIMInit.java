/*
 * Wires the chat SDK into the host app: initSDK resolves a context, installs every bridge helper
 * into CTIMHelperHolder through initHelpers, starts the IM SDK through IMSDKManager, registers the
 * kit receivers and finally subscribes to A/B test results through ChatABManager. Each method
 * first asks PatchProxy whether a replacement handles the call and returns at once if it does;
 * otherwise its body is bracketed by AppMethodBeat.i and AppMethodBeat.o with matching ids. All
 * state lives in static holders outside this class, and initSDK installs the helpers before the
 * SDK is started.
 */
package ctrip.android.chat;

import android.content.Context;

import com.ctrip.ct.config.IMSDKManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.chat.helper.appinfo.ChatAPPInfoUtil;
import ctrip.android.chat.helper.filedownload.ChatFileDownloader;
import ctrip.android.chat.helper.image.ChatImageLoader;
import ctrip.android.chat.helper.image.ChatImagePicker;
import ctrip.android.chat.helper.manager.IMKitReceiverManager;
import ctrip.android.chat.helper.map.ChatMapHelper;
import ctrip.android.chat.helper.mobileconfig.ChatMobileConfigManager;
import ctrip.android.chat.helper.permission.ChatPermissionHelper;
import ctrip.android.chat.helper.push.ChatNotificationManager;
import ctrip.android.chat.helper.selfmenu.ChatSelfMenuDataProvider;
import ctrip.android.chat.helper.url.ChatUrlHandler;
import ctrip.android.chat.helper.user.ChatUserManager;
import ctrip.android.chat.helper.voip.ChatVoIPCaller;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imlib.sdk.config.IMSDKConfig;
import ctrip.android.imlib.sdk.config.IMSDKOptions;
import ctrip.android.imlib.sdk.login.IMLoginInfo;
import ctrip.android.imlib.sdk.utils.BaseContextUtil;
import ctrip.foundation.FoundationContextHolder;

public class CTIMInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same literal that ChatAPPInfoUtil.currentHttpVersion returns.
     */
    public static final String currentHttpVersion = "890.000";

    /**
     * Sets the chat app ID and the base application context, then fills each helper slot in
     * CTIMHelperHolder with a new instance, so calling it again swaps in fresh objects. The
     * app-info, VoIP, map and push helpers get the context exactly as passed, while
     * BaseContextUtil always gets its application context.
     */
    public static void initHelpers(Context context, String clientID) {
        if (PatchProxy.proxy(new Object[]{context, clientID}, null, changeQuickRedirect, true, 19496, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }

        AppMethodBeat.i(121);
        IMSDKConfig.setChatAppID(clientID);
        BaseContextUtil.setAppContext(context.getApplicationContext());
        CTIMHelperHolder.setUserHelper(new ChatUserManager()); // 用户相关
        CTIMHelperHolder.setMobileConfigHelper(new ChatMobileConfigManager()); // 命中MB配置
        CTIMHelperHolder.setAppInfoHelper(new ChatAPPInfoUtil(context)); // 获取应用信息
        CTIMHelperHolder.setUrlHelper(new ChatUrlHandler()); // 处理schema
        CTIMHelperHolder.setVoIPHelper(new ChatVoIPCaller(context)); // 呼叫voip
        CTIMHelperHolder.setFileDownloadHelper(new ChatFileDownloader()); // 下载文件
        CTIMHelperHolder.setImageDisplayHelper(new ChatImageLoader()); // 展示图片
        CTIMHelperHolder.setImagePickHelper(new ChatImagePicker()); // 选择图片
        CTIMHelperHolder.setPermissionHelper(new ChatPermissionHelper()); // 权限申请
        CTIMHelperHolder.setSelfHelpMenuHelper(new ChatSelfMenuDataProvider());// 自服务菜单数据
        CTIMHelperHolder.setMapHelper(new ChatMapHelper(context));
        CTIMHelperHolder.setPushHelper(new ChatNotificationManager(context));
        AppMethodBeat.o(121);
    }

    public static void initSDK(Context context, IMSDKOptions sdkOptions, IMLoginInfo loginInfo, String clientID) {
        if (PatchProxy.proxy(new Object[]{context, sdkOptions, loginInfo, clientID}, null, changeQuickRedirect, true, 19495, new Class[]{Context.class, IMSDKOptions.class, IMLoginInfo.class, String.class}).isSupported) {
            return;
        }

        AppMethodBeat.i(111);
        // A null context falls back to FoundationContextHolder; sdkOptions, loginInfo and clientID
        // are passed on without checks.
        if (context == null) {
            context = FoundationContextHolder.getContext();
        }
        //注意注册 baseContext 和 model
        initHelpers(context.getApplicationContext(), clientID);
        //初始化sdk
        IMSDKManager.initIMSDK(sdkOptions, loginInfo, clientID, context);
        //注册相关receiver
        registerReceivers();
        // Runs last, after the receivers are registered, and calls saveTestResultForIM again on
        // every initSDK run.
        ChatABManager.saveTestResultForIM();
        AppMethodBeat.o(111);
    }

    private static void registerReceivers() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19497, new Class[0]).isSupported) {
            return;
        }

        AppMethodBeat.i(130);
        IMKitReceiverManager.registerReceivers();
        AppMethodBeat.o(130);
    }

}
