package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

/**
 * Server environment: DEBUG uses the test servers, PRODUCTION the live ones.
 */
public enum ClientEnvironment {
    DEBUG,
    PRODUCTION
}
