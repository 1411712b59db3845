package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/** Audio playback; nothing in the SDK's API enters it yet. */
public class PlayingState extends BaseRecognizerState {

    public PlayingState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
        mState = RecognizerState.PLAYING;
    }
}
