package ctrip.android.imlib.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/** Stand-in for the IM SDK's event poster: posts on the default EventBus from the main thread. */
public class EventBusManager {

    public static void postOnUiThread(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
