package com.ctrip.lib.speechrecognizer.utils;

public enum ErrorCode {
    SUCCESS,
    /** init was called again after it succeeded. */
    INITIALIZED,
    /** init was called again while the first one is still connecting. */
    INITIALIZATION,
    /** The config misses the biz type, uid, auth secret or web socket url. */
    PARAM_ERROR,
    /** The speech server could not be reached, or its socket failed. */
    CONNECT_ERROR,
    /** The speech server answered with an error code. */
    SERVER_ERROR,
    /** The microphone could not be opened or read. */
    RECORD_ERROR,
    WARN_ILLEGAL_OPERATION,
    WARN_HAVE_INCOMPLETE_SESSION
}
