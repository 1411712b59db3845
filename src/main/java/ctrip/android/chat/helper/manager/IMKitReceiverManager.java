/*
 * Registers the IM kit's broadcast receivers once per process: a connectivity-change receiver goes
 * through ReceiverUtil.registerSysReceiver on the application context, and an online-message
 * receiver goes through registerIMReceiver. Static flags guard against repeats, so once both steps
 * have succeeded, later calls return early.
 */
package ctrip.android.chat.helper.manager;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imdomain.receiver.MessageReceiver;
import ctrip.android.imdomain.receiver.NetworkConnectReceiver;
import ctrip.android.imdomain.utils.Constants;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imlib.sdk.utils.BaseContextUtil;
import ctrip.android.imlib.sdk.utils.ReceiverUtil;

/**
 * 注册通用广播接收器类
 */
public class IMKitReceiverManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only after both registrations finish without an exception. While it stays false, a later
     * call runs the whole method again.
     */
    private static boolean receiverRegistered;
    /**
     * Kept separately so that a retry after a failed message registration does not register the
     * network receiver a second time.
     */
    private static boolean networkReceiverRegistered;

    public static void registerReceivers() {
        // When PatchProxy reports a replacement implementation, the body below is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19577, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(154);
        if (receiverRegistered) {
            // Every return path closes the AppMethodBeat.i(154) trace with the matching o(154).
            AppMethodBeat.o(154);
            return;
        }
        try {
            LogUtil.d("Imkit Receivers Registered!");
            /**
             * 注册监听网络连接广播
             */
            NetworkConnectReceiver networkConnectReceiver = new NetworkConnectReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (!networkReceiverRegistered) {
                ReceiverUtil.registerSysReceiver(BaseContextUtil.getApplicationContext(), networkConnectReceiver,
                        networkFilter);
                networkReceiverRegistered = true;
            }

            /**
             * 注册监听消息广播
             */
            MessageReceiver messageReceiver = new MessageReceiver();
            IntentFilter messageFilter = new IntentFilter();
            messageFilter.addAction(Constants.ACTION_ONLINE_MESSAGE);
            ReceiverUtil.registerIMReceiver(BaseContextUtil.getApplicationContext(), messageReceiver, messageFilter);

            receiverRegistered = true;
        } catch (Exception e) {
            // Exceptions are only logged. receiverRegistered stays false, so the next call tries
            // again.
            LogUtil.d("Imkit Receivers register failed: " + e);
        }
        AppMethodBeat.o(154);
    }
}
