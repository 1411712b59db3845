package ctrip.android.bus;

import android.content.Context;

/**
 * Stand-in for the platform bus: "host/job" calls between modules. The host (the part before the
 * first "/") picks the BusObject through the provider installed with BusManager.init; the object
 * gets the whole "host/job" name.
 */
public class Bus {

    static String hostOf(String bizName) {
        int slash = bizName.indexOf('/');
        return slash < 0 ? bizName : bizName.substring(0, slash);
    }

    /** The job's result, or null when no object answers the host. */
    public static Object callData(Context context, String bizName, Object... params) {
        BusObject busObject = BusManager.findBusObject(hostOf(bizName));
        return busObject == null ? null : busObject.doDataJob(context, bizName, params);
    }

    /** Runs the job with a listener; without an object for the host the listener gets one null result. */
    public static void asyncCallData(final Context context, final String bizName,
                                     final BusObject.AsyncCallResultListener listener, final Object... params) {
        BusManager.asyncFindBusObject(context, hostOf(bizName), new BusManager.AsyncBusObjectCallback() {
            @Override
            public void onFindBusObject(BusObject busObject) {
                if (busObject != null) {
                    busObject.doAsyncDataJob(context, bizName, listener, params);
                } else if (listener != null) {
                    listener.asyncCallResult(bizName, (Object) null);
                }
            }
        });
    }

    public static boolean register(BusObject busObject) {
        return BusManager.register(busObject);
    }
}
