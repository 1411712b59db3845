package com.ctrip.lib.speechrecognizer.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's single-thread executors: work (public calls and state changes), send (record cache
 * and voice messages) and callback (listener calls). destory shuts them down after their queued
 * tasks; the next use creates them again.
 */
public class ThreadPoolHandler {

    private static ExecutorService workExecutor;
    private static ExecutorService sendMsgExecutor;
    private static ExecutorService callbackExecutor;

    public static synchronized Executor getWorkExecutor() {
        if (workExecutor == null) {
            workExecutor = Executors.newSingleThreadExecutor();
        }
        return workExecutor;
    }

    public static synchronized Executor getSendMsgExecutor() {
        if (sendMsgExecutor == null) {
            sendMsgExecutor = Executors.newSingleThreadExecutor();
        }
        return sendMsgExecutor;
    }

    public static synchronized Executor getCallbackExecutor() {
        if (callbackExecutor == null) {
            callbackExecutor = Executors.newSingleThreadExecutor();
        }
        return callbackExecutor;
    }

    public static synchronized void destory() {
        for (ExecutorService executor : new ExecutorService[]{workExecutor, sendMsgExecutor, callbackExecutor}) {
            if (executor != null) {
                executor.shutdown();
            }
        }
        workExecutor = null;
        sendMsgExecutor = null;
        callbackExecutor = null;
    }
}
