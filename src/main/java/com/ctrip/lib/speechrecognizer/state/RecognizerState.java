package com.ctrip.lib.speechrecognizer.state;

/**
 * States of the recognizer's state machine; UNDERWAY marks a transition in progress.
 */
public enum RecognizerState {
    UNINITIALIZED, INITIALIZED, RECODING, PLAYING, UNDERWAY
}
