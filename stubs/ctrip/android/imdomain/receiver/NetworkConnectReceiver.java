package ctrip.android.imdomain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ctrip.android.imdomain.utils.Utils;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.socket.IMConnectionService;

/** Stand-in for the IM UI library's network receiver: reconnects the IM socket when the network is back. */
public class NetworkConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Utils.isNetAvailable()) {
            IMSDK.getService(IMConnectionService.class).connect(false, null);
        }
    }
}
