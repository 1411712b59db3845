/*
 * Immutable snapshot of one call's loss figures, set once in the constructor. CallInfoUtils
 * compares each figure with its poor-network threshold of 10.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * Current loss of one call, in percent.
 */
public class CallQuality {
    private final String callId;
    private final int rxFractLoss;
    private final int txFractLoss;

    public CallQuality(String callId, int rxFractLoss, int txFractLoss) {
        this.callId = callId;
        this.rxFractLoss = rxFractLoss;
        this.txFractLoss = txFractLoss;
    }

    public String getCallId() {
        return callId;
    }

    public int getRxFractLoss() {
        return rxFractLoss;
    }

    public int getTxFractLoss() {
        return txFractLoss;
    }
}
