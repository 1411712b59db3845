/*
 * Runs tasks after a delay on one shared scheduler thread.
 */
package com.ctrip.lib.speechrecognizer.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    private static final ScheduledExecutorService BACKGROUND = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SpeechRecognizer-delay");
        // As a daemon, this thread does not keep the process alive for pending tasks.
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnBackgroundThread(Runnable runnable, long delayMillis) {
        // All tasks share one thread, so a slow task delays every later one.
        BACKGROUND.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
