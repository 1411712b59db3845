package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * The states of the client's state machine.
 */
public enum ClientCallStateEnum {
    CLIENT_NOLOGIN,
    CLIENT_LOGIN_UNDERWAY,
    CLIENT_LOGGED,
    CLIENT_INCOMING,
    CLIENT_CALLING,
    CLIENT_CONNECTED,
    CLIENT_UNDERWAY,
    CLIENT_DISCONNECT
}
