package ctrip.android.imlib.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.imlib.sdk.config.IMSDKOptions;
import ctrip.android.imlib.sdk.login.IMLoginService;
import ctrip.android.imlib.sdk.socket.IMConnectionService;

/**
 * Stand-in for the IM core SDK's entry: keeps the options it was started with and hands out its
 * services (login and connection; the IM server itself is not part of this build).
 */
public class IMSDK {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static IMSDKOptions options;
    private static Context context;

    static {
        services.put(IMLoginService.class, new IMLoginService());
        services.put(IMConnectionService.class, new IMConnectionService());
    }

    public static synchronized void init(Context appContext, IMSDKOptions sdkOptions) {
        context = appContext;
        options = sdkOptions;
    }

    public static synchronized IMSDKOptions getOptions() {
        return options;
    }

    public static synchronized boolean isInited() {
        return context != null;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> serviceClass) {
        return (T) services.get(serviceClass);
    }
}
