/*
 * Why a call ended; NORMAL is the only reason it has.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum CallHangupReason {
    NORMAL
}
