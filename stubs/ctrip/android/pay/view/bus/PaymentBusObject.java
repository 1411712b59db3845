package ctrip.android.pay.view.bus;

import android.content.Context;

import ctrip.android.bus.BusObject;

/**
 * Stand-in for the payment module's bus object (host "payment"), a billing service that is not
 * rebuilt. "payment/init" keeps the app id, WeChat key and scheme the app starts it with; nothing
 * is paid: every other job answers null.
 */
public class PaymentBusObject extends BusObject {
    public static String appId;
    public static String weChatKey;
    public static String scheme;

    public PaymentBusObject(String host) {
        super(host);
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        if ("payment/init".equals(bizName) && params.length == 3) {
            appId = (String) params[0];
            weChatKey = (String) params[1];
            scheme = (String) params[2];
        }
        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params) {
        doDataJob(context, bizName, params);
        if (listener != null) {
            listener.asyncCallResult(bizName, (Object) null);
        }
    }
}
