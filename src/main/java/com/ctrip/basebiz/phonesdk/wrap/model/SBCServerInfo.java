/*
 * Mutable description of one SBC, filled through setters. Of its fields, only the public IP and
 * the timing config can be read back. NoLoginState turns the public IPs into the client's IP list
 * and registers through the first one as "sip:<ip>;transport=tcp".
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * One SIP edge server (SBC) of the list the server hands out.
 */
public class SBCServerInfo {
    private String publicIp;
    private String innerIp;
    private String mip;
    private String domain;
    private String sipId;
    private String uId;
    private String password;
    private String type;
    private int registerCount;
    private String country;
    private String continent;
    private long delaytime;
    private String lasttime;
    /**
     * Null until set. SdkTimeConfig's own defaults (90 s keep-alive, 300 s expiry, 6000 ms signal
     * timeout) apply only once an instance exists.
     */
    private SdkTimeConfig sdkTimeConfig;

    public String getPublicIp() {
        return publicIp;
    }

    /**
     * NoLoginState.login reads this back and keeps the servers' order, so the public IP of the
     * first server in the list becomes the proxy.
     */
    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public void setMip(String mip) {
        this.mip = mip;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setDelaytime(long delaytime) {
        this.delaytime = delaytime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public SdkTimeConfig getSdkTimeConfig() {
        return sdkTimeConfig;
    }

    public void setSdkTimeConfig(SdkTimeConfig sdkTimeConfig) {
        this.sdkTimeConfig = sdkTimeConfig;
    }
}
