package com.ctrip.ct.util;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import java.util.HashMap;

/** A snapshot of the process's CPU and memory use, to compare web and native screens by. */
public class HybridCpuComparison {

    public static HashMap<String, Object> collectSnapshot(Context context) {
        Runtime runtime = Runtime.getRuntime();
        HashMap<String, Object> snapshot = new HashMap<>();
        snapshot.put("processCpuTimeMs", Process.getElapsedCpuTime());
        snapshot.put("uptimeMs", SystemClock.elapsedRealtime());
        snapshot.put("cpuCores", runtime.availableProcessors());
        snapshot.put("usedMemoryKb", (runtime.totalMemory() - runtime.freeMemory()) / 1024);
        snapshot.put("context", context == null ? "" : context.getClass().getSimpleName());
        return snapshot;
    }
}
