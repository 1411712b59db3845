package com.ctrip.lib.speechrecognizer.listener;

import com.ctrip.lib.speechrecognizer.model.RecognizerResult;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

/**
 * Recognition callbacks for the host; each call carries the recording session id.
 */
public interface RecognizerListener {

    void onBeginOfSpeech(String sessionId);

    void onVolumeChanged(String sessionId, int volume);

    void onResult(String sessionId, RecognizerResult result);

    void onFinalResult(String sessionId, RecognizerResult result);

    void onEndOfSpeech(String sessionId, String audioPath);

    void onError(String sessionId, ErrorCode errorCode);
}
