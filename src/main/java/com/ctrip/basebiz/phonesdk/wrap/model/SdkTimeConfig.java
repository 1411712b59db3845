package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * Timing that the SBC list sets for a server: TCP keep-alive and register expiry in seconds,
 * register signal timeout in milliseconds.
 */
public class SdkTimeConfig {
    private int tcpKeepAliveInterval = 90;
    private int registerExpire = 300;
    private int registerSignalTimeout = 6000;

    public int getTcpKeepAliveInterval() {
        return tcpKeepAliveInterval;
    }

    public void setTcpKeepAliveInterval(int tcpKeepAliveInterval) {
        this.tcpKeepAliveInterval = tcpKeepAliveInterval;
    }

    public void setRegisterExpire(int registerExpire) {
        this.registerExpire = registerExpire;
    }

    public void setRegisterSignalTimeout(int registerSignalTimeout) {
        this.registerSignalTimeout = registerSignalTimeout;
    }
}
