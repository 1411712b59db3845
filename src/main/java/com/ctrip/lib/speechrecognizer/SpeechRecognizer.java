/*
 * Declares the recognizer's contract: init with a config and result callback, register a
 * RecognizerListener, start and stop recording, query recording and SDK state, then tear down.
 */
package com.ctrip.lib.speechrecognizer;

import com.ctrip.lib.speechrecognizer.listener.RecognizerListener;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;

/**
 * Public API of the streaming speech recognizer; SpeechRecognizerImpl is the implementation.
 */
public abstract class SpeechRecognizer {

    public abstract void init(SRConfig config, ResultCallBack callBack);

    public abstract void setRecognizerListener(RecognizerListener listener);

    public abstract void startRecord();

    public abstract void stopRecord();

    public abstract boolean isRecording();

    public abstract SDKState getSDKState();

    public abstract void destroy();

    /**
     * destory is a separate abstract method beside destroy; subclasses implement both, and nothing
     * here ties one to the other.
     */
    public abstract void destory();
}
