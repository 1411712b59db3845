/*
 * From the idle state, startRecord passes through a transient starting state, tries to open the
 * recorder, then settles in recording on success or back in initialized on failure, reporting the
 * code and session id; destory cleans up and returns to uninitialized.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.model.ResultMsg;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

/**
 * Connected and idle: a recording may start, or the SDK be destroyed.
 */
public class InitializedState extends BaseRecognizerState {

    public InitializedState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
        mState = RecognizerState.INITIALIZED;
    }

    @Override
    public ResultMsg startRecord(AudioRecorder recorder) {
        // The starting state is installed before recorder.start, so the state reads as starting
        // while the microphone opens.
        BaseRecognizerState starting = new StartRecordingState(mRecognizer);
        updateState(starting);
        ErrorCode code = recorder.start();
        // The next state is set through starting, which is the current state by then.
        starting.updateState(createRecognizerState(code == ErrorCode.SUCCESS ? RecognizerState.RECODING : RecognizerState.INITIALIZED));
        ResultMsg msg = new ResultMsg();
        msg.setErrorCode(code);
        // On failure this is the previous session's id, or null if none ever ran, since the
        // recorder sets it only on success.
        msg.setSessionId(recorder.getSessionId());
        return msg;
    }

    @Override
    public void destory(AudioRecorder recorder, AudioPlayer player) {
        commonDestory();
        updateState(createRecognizerState(RecognizerState.UNINITIALIZED));
    }
}
