package ctrip.android.imlib.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/** Stand-in for the IM SDK's event poster: posts on the default EventBus, now or from the main thread. */
public class EventBusManager {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postOnUiThread(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
