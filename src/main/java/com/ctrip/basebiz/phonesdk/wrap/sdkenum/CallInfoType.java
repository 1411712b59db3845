package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * Format of a SIP INFO body; val is the SDK's data type (0 is XML).
 */
public enum CallInfoType {
    XML(0),
    JSON(1);

    public final int val;

    CallInfoType(int val) {
        this.val = val;
    }
}
