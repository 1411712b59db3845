package com.ctrip.lib.speechrecognizer.core;

import com.ctrip.lib.speechrecognizer.listener.AudioPlayListener;

/**
 * Player of recorded audio. Nothing in the SDK's API starts playback yet, so it only keeps the
 * listener that SpeechRecognizerImpl registers.
 */
public class AudioPlayer {

    private AudioPlayListener listener;

    public void setListener(AudioPlayListener listener) {
        this.listener = listener;
    }
}
