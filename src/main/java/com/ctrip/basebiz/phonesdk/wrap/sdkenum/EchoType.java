package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * Echo canceller used in calls.
 */
public enum EchoType {
    Speex,
    WebRTC,
    Simple
}
