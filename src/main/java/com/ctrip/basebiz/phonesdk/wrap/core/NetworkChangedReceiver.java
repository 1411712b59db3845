/*
 * Listens for connectivity broadcasts and tells the PhoneClient when a Wi-Fi or mobile network
 * becomes connected and available. Each real connectivity change records trace event 23. The
 * sticky broadcast delivered at registration is logged but never triggers onNetworkChanged.
 * isFirstReceiveBroadcast is set to true on construction, can be changed by the setter, and is
 * only read in log output here.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

/**
 * 网络状态变化监听广播
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    private PhoneClient phoneClient;
    private boolean isFirstReceiveBroadcast ;

    public NetworkChangedReceiver(PhoneClient agent) {
        phoneClient = agent;
        isFirstReceiveBroadcast = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogWriter.d("enter onReceive method; action = " + intent.getAction());

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            // True when this delivery is the current sticky value replayed on registerReceiver,
            // not an actual change.
            boolean isInitialStickBroadcast = isInitialStickyBroadcast();
            LogWriter.i("aaaaa=============== = " + isInitialStickBroadcast);

            if (!isInitialStickBroadcast) {
                // Trace event 23 is recorded only for real changes, not for the replayed sticky
                // intent.
                LogTraceUtils.commonLogEvent(23, null);
            }

            // 网络状态变化时，检查当前连接的状态
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (null != info) {

                LogWriter.i("network info = " + info.toString());
                // 判断网络切换
                if (info.getState() == NetworkInfo.State.CONNECTED && info.isAvailable()) {

                    LogWriter.i("info state: " + info.getState() + "   info isAvailable: " + info.isAvailable() + "   info type: " + info.getType()
                                      +"   isFirstReceiveBroadcast: " + isFirstReceiveBroadcast);

                    // 当为wifi和移动网模式时，track下信息
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogWriter.i((info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi " : "mobile ") + " Connected ");

                        // Return here so that registering the receiver while already online does
                        // not count as a network switch.
                        if (isInitialStickBroadcast) {
                            return;
                        }

                        phoneClient.onNetworkChanged();
                    }
                }
            }


        }
    }

    public void setFirstReceiveBroadcast(boolean firstReceiveBroadcast) {
        isFirstReceiveBroadcast = firstReceiveBroadcast;
    }
}
