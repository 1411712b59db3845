package com.ctrip.lib.speechrecognizer.state;

/**
 * The recognizer's state as the host sees it.
 */
public enum SDKState {
    UNINITIALIZED, INITIALIZED, RECODING, START_RECODING, STOP_RECODING
}
