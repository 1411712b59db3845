package ctrip.android.bus;

import android.content.Context;

/**
 * Stand-in for the platform bus's module entry: one object per host ("host/job" calls go to the
 * object registered for "host"). A module subclasses it and answers its jobs.
 */
public abstract class BusObject {

    public interface AsyncCallResultListener {
        void asyncCallResult(String callId, Object... params);
    }

    private final String host;
    private boolean bundleCreated;

    public BusObject(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /** Tells the module once that its bundle is there. */
    public void troogleBundleCreated() {
        if (!bundleCreated) {
            bundleCreated = true;
            onBundleCreate();
        }
    }

    public void onBundleCreate() {
    }

    public abstract Object doURLJob(Context context, String url);

    public abstract void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener);

    public abstract Object doDataJob(Context context, String bizName, Object... params);

    public abstract void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params);
}
