/*
 * Holds the recognizer while the microphone is recording and decides where it goes next.
 * stopRecord and a recorder termination both lead to INITIALIZED, and destory leads to
 * UNINITIALIZED. stopRecord and destory act on the calling thread. The termination callback acts
 * on the work executor and only while this state is still current.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.ThreadPoolHandler;

/**
 * Recording: stopRecord ends the session and returns to INITIALIZED, as does a recorder failure.
 */
public class RecodingState extends BaseRecognizerState {

    public RecodingState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
        mState = RecognizerState.RECODING;
        setOnTerminationListener(this);
    }

    @Override
    public ErrorCode stopRecord(AudioRecorder recorder) {
        // The machine sits in an UNDERWAY state while recorder.stop() runs. A termination callback
        // raised by that stop then finds a state other than this one and does nothing, so the move
        // to INITIALIZED happens once.
        BaseRecognizerState stopping = new StopRecordingState(mRecognizer);
        updateState(stopping);
        recorder.stop();
        stopping.updateState(createRecognizerState(RecognizerState.INITIALIZED));
        return ErrorCode.SUCCESS;
    }

    @Override
    public void destory(AudioRecorder recorder, AudioPlayer player) {
        recorder.stop();
        commonDestory();
        updateState(createRecognizerState(RecognizerState.UNINITIALIZED));
    }

    @Override
    public void onRecordTermination(boolean success) {
        ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // This skips a late termination, one that arrives after stopRecord or destory has
                // already replaced this state.
                if (mRecognizer.getRecognizerState() == RecodingState.this) {
                    updateState(createRecognizerState(RecognizerState.INITIALIZED));
                }
            }
        });
    }
}
