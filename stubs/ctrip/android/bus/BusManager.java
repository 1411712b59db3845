package ctrip.android.bus;

import android.content.Context;

/** Stand-in for the platform bus's registry: hands every look-up to the installed provider. */
public class BusManager {

    public interface AsyncBusObjectCallback {
        void onFindBusObject(BusObject busObject);
    }

    private static volatile BusObjectProvider provider;

    public static void init(BusObjectProvider busObjectProvider) {
        provider = busObjectProvider;
    }

    static BusObject findBusObject(String host) {
        return provider == null ? null : provider.findBusObject(host);
    }

    static void asyncFindBusObject(Context context, String host, AsyncBusObjectCallback callback) {
        if (provider == null) {
            callback.onFindBusObject(null);
        } else {
            provider.asyncFindBusObject(context, host, callback);
        }
    }

    static boolean register(BusObject busObject) {
        return provider != null && provider.register(busObject);
    }
}
