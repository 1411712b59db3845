package com.ctrip.ct.corpfoundation.base;

/** Why a web page failed to load: the WebView error code and its description. */
public class LoadErrorInfo {
    public final int errorCode;
    public final String description;

    public LoadErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
