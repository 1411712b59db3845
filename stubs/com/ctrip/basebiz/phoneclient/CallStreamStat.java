/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Media statistics of one call: packets received so far, and the loss (percent) of the current
 * receive and send report periods, numbered from the call's start.
 */
public class CallStreamStat {
    private final String callId;
    private final long duration;
    private final long rxPackages;
    private final int rxFractLoss;
    private final int txFractLoss;
    private final long rxPeriod;
    private final long txPeriod;

    CallStreamStat(String callId, long duration, long rxPackages, int rxFractLoss, int txFractLoss, long rxPeriod, long txPeriod) {
        this.callId = callId;
        this.duration = duration;
        this.rxPackages = rxPackages;
        this.rxFractLoss = rxFractLoss;
        this.txFractLoss = txFractLoss;
        this.rxPeriod = rxPeriod;
        this.txPeriod = txPeriod;
    }

    public String getCallId() {
        return callId;
    }

    public long getDuration() {
        return duration;
    }

    public long getRxPackages() {
        return rxPackages;
    }

    public int getRxFractLoss() {
        return rxFractLoss;
    }

    public int getTxFractLoss() {
        return txFractLoss;
    }

    public long getRxPeriod() {
        return rxPeriod;
    }

    public long getTxPeriod() {
        return txPeriod;
    }
}
