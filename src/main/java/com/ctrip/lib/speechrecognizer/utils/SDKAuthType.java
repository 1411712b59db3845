package com.ctrip.lib.speechrecognizer.utils;

/**
 * How the speech server reads SRConfig's auth value; sent with it when connecting.
 */
public enum SDKAuthType {
    SECRET, TOKEN
}
