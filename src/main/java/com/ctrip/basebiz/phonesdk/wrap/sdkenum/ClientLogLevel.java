package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * Log levels of the app's log writer; a lower value is more severe.
 */
public enum ClientLogLevel {
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4);

    private final int value;

    ClientLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
