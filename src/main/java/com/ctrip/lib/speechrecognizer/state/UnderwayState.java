package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/**
 * A transition in progress: every operation is refused until it ends.
 */
public class UnderwayState extends BaseRecognizerState {

    public UnderwayState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
        mState = RecognizerState.UNDERWAY;
    }
}
