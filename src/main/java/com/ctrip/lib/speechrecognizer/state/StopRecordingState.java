/*
 * Marks the ending of a recording with the UNDERWAY state, held during RecodingState.stopRecord.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;

/** The recording is being ended. */
public class StopRecordingState extends UnderwayState {

    public StopRecordingState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
    }
}
