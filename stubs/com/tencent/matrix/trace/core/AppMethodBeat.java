/*
 * Stand-in for the method tracer of com.tencent.matrix:matrix-trace-canary. The served 0.6.0 AAR
 * can't run under Robolectric: its first i() hooks ActivityThread's handler by reflection and
 * throws a NullPointerException there. This one keeps the same record: each method's entry and
 * exit with its id and time, in a ring buffer.
 */
package com.tencent.matrix.trace.core;

public class AppMethodBeat {

    private static final int BUFFER_SIZE = 100000;
    private static final long[] buffer = new long[BUFFER_SIZE];
    private static int index = 0;

    public static void i(int methodId) {
        record(methodId, true);
    }

    public static void o(int methodId) {
        record(methodId, false);
    }

    // one long a record: bit 63 entry, bits 43-62 method id, bits 0-42 elapsed milliseconds
    private static synchronized void record(int methodId, boolean isIn) {
        long time = System.nanoTime() / 1000000L & 0x7FFFFFFFFFFL;
        long record = (isIn ? 1L << 63 : 0L) | ((long) methodId & 0xFFFFFL) << 43 | time;
        buffer[index] = record;
        index = (index + 1) % BUFFER_SIZE;
    }
}
