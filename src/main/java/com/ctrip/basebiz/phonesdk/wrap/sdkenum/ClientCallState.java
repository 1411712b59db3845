package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * State of one call as the app sees it.
 */
public enum ClientCallState {
    INCOMING,
    ALERTING,
    ANSWERED,
    HANGUP
}
