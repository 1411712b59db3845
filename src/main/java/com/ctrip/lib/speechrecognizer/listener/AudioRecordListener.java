/*
 * Receives one recording session's events, each tagged with the session id AudioRecorder
 * generated.
 */
package com.ctrip.lib.speechrecognizer.listener;

import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

/**
 * Callbacks of AudioRecorder, all on its recording thread.
 */
public interface AudioRecordListener {

    void onRecordStart(String sessionId);

    /**
     * AudioRecorder always passes a fresh copy with offset 0.
     */
    void onRecordBuffer(String sessionId, byte[] buffer, int offset, int len);

    void onRecordVolume(String sessionId, double vol);

    /**
     * filePath is null when the PCM file could not be opened.
     */
    void onRecordEnd(String sessionId, String filePath);

    void onRecordError(String sessionId, ErrorCode errCode);
}
