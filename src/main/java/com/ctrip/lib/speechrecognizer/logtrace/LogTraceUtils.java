/*
 * Formats each SDK event as "trace <event>: <detail>" and logs it at info level through LogUtils;
 * each public method only builds the detail string for its event.
 */
package com.ctrip.lib.speechrecognizer.logtrace;

import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;

/**
 * Trace of the SDK's key events, one log line each.
 */
public class LogTraceUtils {

    /**
     * The single funnel for every line, so changing the prefix changes them all.
     */
    private static void trace(String event, String detail) {
        LogUtils.i("trace " + event + ": " + detail);
    }

    public static void logOnResult(String sessionId, String text, boolean isFinal, boolean isFallback) {
        // A null text or session id appears as "null" through string concatenation.
        trace("onResult", "sid=" + sessionId + ", final=" + isFinal + ", fallback=" + isFallback + ", text=" + text);
    }

    public static void logStartRecord(String status, ErrorCode code) {
        // The code is printed through its toString.
        trace("startRecord", status + ", code=" + code);
    }

    public static void logStopRecord(String status, ErrorCode code) {
        trace("stopRecord", status + ", code=" + code);
    }

    public static void logOnBeginOfSpeech(String sessionId) {
        trace("onBeginOfSpeech", "sid=" + sessionId);
    }

    public static void logOnEndOfSpeech(String sessionId, String audioPath) {
        trace("onEndOfSpeech", "sid=" + sessionId + ", audio=" + audioPath);
    }

    public static void logOnError(String sessionId, ErrorCode code) {
        trace("onError", "sid=" + sessionId + ", code=" + code);
    }

    /**
     * The event name matches the recognizer's destory method.
     */
    public static void logDestory(ErrorCode code) {
        trace("destory", "code=" + code);
    }
}
