package com.ctrip.basebiz.phonesdk.wrap.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads, one each: requests of the app, callbacks to the app, and the call states'
 * listener changes. Each runs its tasks in order. destory() lets queued tasks finish and ends
 * the threads; the next use starts new ones.
 */
public class ThreadPoolHandler {
    private static ExecutorService requestExecutor;
    private static ExecutorService callbackExecutor;
    private static ExecutorService innerCallbackExecutor;

    private static ExecutorService single(final String name) {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized ExecutorService getRequestExecutor() {
        if (requestExecutor == null) {
            requestExecutor = single("phone-request");
        }
        return requestExecutor;
    }

    public static synchronized ExecutorService getCallbackExecutor() {
        if (callbackExecutor == null) {
            callbackExecutor = single("phone-callback");
        }
        return callbackExecutor;
    }

    public static synchronized ExecutorService getInnerCallbackExecutor() {
        if (innerCallbackExecutor == null) {
            innerCallbackExecutor = single("phone-inner-callback");
        }
        return innerCallbackExecutor;
    }

    public static synchronized void destory() {
        for (ExecutorService executor : new ExecutorService[]{requestExecutor, callbackExecutor, innerCallbackExecutor}) {
            if (executor != null) {
                executor.shutdown();
            }
        }
        requestExecutor = null;
        callbackExecutor = null;
        innerCallbackExecutor = null;
    }
}
