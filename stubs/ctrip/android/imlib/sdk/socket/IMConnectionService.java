package ctrip.android.imlib.sdk.socket;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;

/**
 * Stand-in for the IM socket service. There is no IM server here: connecting marks the service
 * connected and answers the callback.
 */
public class IMConnectionService {
    private volatile boolean connected;

    public void connect(boolean force, IMResultCallBack<Boolean> callBack) {
        connected = true;
        if (callBack != null) {
            callBack.onResult(IMResultCallBack.ErrorCode.SUCCESS, true, null);
        }
    }

    public boolean isConnected() {
        return connected;
    }
}
