package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;

/**
 * Data the PBX sent in a call (speech recognition results and the like), as XML or JSON text.
 */
public class PBXASRInfo {
    private final CallInfoType type;
    private final String data;

    public PBXASRInfo(CallInfoType type, String data) {
        this.type = type;
        this.data = data;
    }

    public CallInfoType getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
