/*
 * Marks the opening of the microphone with the UNDERWAY state it inherits from UnderwayState.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/** The microphone is being opened. */
public class StartRecordingState extends UnderwayState {

    public StartRecordingState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
    }
}
