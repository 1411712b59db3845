package ctrip.android.imdomain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ctrip.android.imlib.sdk.manager.EventBusManager;

/** Stand-in for the IM UI library's online-message receiver: hands the message extras to the IM screens over the event bus. */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null) {
            EventBusManager.postOnUiThread(intent.getExtras());
        }
    }
}
