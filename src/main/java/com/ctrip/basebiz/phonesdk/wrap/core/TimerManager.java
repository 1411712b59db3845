/*
 * One shared timer counts seconds on its own daemon thread and hands each new count to whichever
 * listener is set at that tick. The start, stop and tick steps share the count and the scheduled
 * task under the instance's lock.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phonesdk.wrap.listener.OnDurationChangedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The call timer: once started it tells its listener every second how many seconds have passed.
 * Starting it again restarts the count.
 */
public class TimerManager {
    private static final TimerManager instance = new TimerManager();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "phone-timer");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> task;
    private long seconds;
    private OnDurationChangedListener listener;

    public static TimerManager getInstance() {
        return instance;
    }

    public synchronized void setOnDurationChangedListener(OnDurationChangedListener listener) {
        this.listener = listener;
    }

    public synchronized void startTimer() {
        // Stopping first cancels any running task and zeroes the count, so a second start never
        // leaves two tasks ticking. The first tick then comes one second later and reports 1.
        stopTimer();
        task = scheduler.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    public synchronized void stopTimer() {
        if (task != null) {
            // cancel(false) does not interrupt a tick that is already running.
            task.cancel(false);
            task = null;
        }
        seconds = 0;
    }

    private void tick() {
        OnDurationChangedListener target;
        long now;
        // The listener and the count are read under the lock. The listener is called outside it,
        // so a slow listener does not hold up start or stop.
        synchronized (this) {
            target = listener;
            now = ++seconds;
        }
        if (target != null) {
            target.onChanged(now);
        }
    }
}
