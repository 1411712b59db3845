package com.ctrip.lib.speechrecognizer.utils;

/**
 * Result of an asynchronous SDK call such as init.
 */
public interface ResultCallBack {

    void onResult(ErrorCode code, Object data, String extra);
}
