package ctrip.android.bus;

import android.content.Context;

/** Stand-in for the platform bus's look-up hook: the app installs one with BusManager.init. */
public interface BusObjectProvider {

    void asyncFindBusObject(Context context, String host, BusManager.AsyncBusObjectCallback callback);

    void asyncFindBusObject(Context context, String host, boolean considerBundle, BusManager.AsyncBusObjectCallback callback);

    BusObject findBusObject(String host);

    boolean register(BusObject busObject);
}
