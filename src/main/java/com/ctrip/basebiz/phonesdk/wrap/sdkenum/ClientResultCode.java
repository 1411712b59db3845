package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * Result of a client action as the app sees it.
 */
public enum ClientResultCode {
    SUCCESS,
    PARAM_ERROR,
    ILLEGAL_OPERATION,
    OTHER_FAILED
}
