package com.ctrip.socket;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * TLS contexts for the socket businesses.
 */
public class SSLContextProvider {

    /**
     * A TLS context with the platform's key and trust managers.
     */
    public static SSLContext createDefaultSSLContext() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context;
    }
}
