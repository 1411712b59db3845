package com.ctrip.lib.speechrecognizer.utils;

import android.content.Context;

import com.ctrip.lib.speechrecognizer.model.SRConfig;

/**
 * SDK-wide values: the application context, the config of the current init and the audio
 * segment size (bytes per voice message; the server may change it).
 */
public class CommonUtils {

    public static final int DEFAULT_SEGMENT_SIZE = 3200;

    private static Context context;
    private static volatile SRConfig config;
    private static volatile int segmentBufferSize = DEFAULT_SEGMENT_SIZE;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void setConfig(SRConfig srConfig) {
        config = srConfig;
    }

    public static SRConfig getConfig() {
        return config;
    }

    public static String getBizType() {
        return config == null ? null : config.getBizType();
    }

    public static String getUid() {
        return config == null ? null : config.getUid();
    }

    /**
     * 16 kHz when the config asks for it, else 8 kHz.
     */
    public static int getSampleRate() {
        return config != null && config.isUse16K() ? 16000 : 8000;
    }

    public static int getSegmentBufferSize() {
        return segmentBufferSize;
    }

    public static void setSegmentBufferSize(int size) {
        segmentBufferSize = size;
    }

    /**
     * Forgets the config and the server's segment size; the context stays for a later init.
     */
    public static void release() {
        config = null;
        segmentBufferSize = DEFAULT_SEGMENT_SIZE;
    }
}
