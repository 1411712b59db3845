package ctrip.android.basebusiness.eventbus;

import org.greenrobot.eventbus.EventBus;

/** Stand-in for the platform event bus: the default greenrobot EventBus, which the IM SDK posts on too. */
public class CtripEventBus {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
