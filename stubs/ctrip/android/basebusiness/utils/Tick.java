package ctrip.android.basebusiness.utils;

import ctrip.foundation.util.LogUtil;

/** Stand-in for the base-business timer: logs how long the step between start and end took. */
public class Tick {

    private static String name;
    private static long startNanos;

    public static void start(String tickName) {
        name = tickName;
        startNanos = System.nanoTime();
    }

    public static void end() {
        LogUtil.d("Tick", name + " took " + (System.nanoTime() - startNanos) / 1000000 + " ms");
    }
}
