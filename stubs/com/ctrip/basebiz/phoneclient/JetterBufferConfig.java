/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** Jitter buffer sizes in frames. Kept, not used: there is no audio here. */
public class JetterBufferConfig {
    private int init;
    private int max;
    private int maxPre;
    private int minPre;

    public void setInit(int init) {
        this.init = init;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMaxPre(int maxPre) {
        this.maxPre = maxPre;
    }

    public void setMinPre(int minPre) {
        this.minPre = minPre;
    }
}
