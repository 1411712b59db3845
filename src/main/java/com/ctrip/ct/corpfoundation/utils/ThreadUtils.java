/*
 * Dispatches Runnables to the main looper, to an unbounded cached pool, or to a pool of two
 * threads.
 */
package com.ctrip.ct.corpfoundation.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on the UI thread (now if already there), or on a background or IO thread. */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    /**
     * At most two IO tasks run at once; any more wait in the queue.
     */
    private static final ExecutorService IO = Executors.newFixedThreadPool(2);

    public static void runOnUIThread(Runnable runnable) {
        // On the main thread the task runs synchronously before this returns; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUIThreadDelay(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void runOnIoThread(Runnable runnable) {
        IO.execute(runnable);
    }
}
