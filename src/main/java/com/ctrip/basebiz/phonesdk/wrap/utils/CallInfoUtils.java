package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;

/**
 * Reads the call list and follows the current call's media statistics from one timer check to the
 * next.
 */
public class CallInfoUtils {
    /** Loss in percent from which a report period counts as a poor network. */
    private static final int POOR_NETWORK_LOSS = 10;

    private static CallStatistics currentCallStatistics;
    private static long lastRxPackages = -1;
    private static long rtpTimeoutTimes;

    /** Stores the statistics of the last check; null when the call ended, which resets the counts. */
    public static synchronized void setCurrentCallStatistics(CallStatistics callStatistics) {
        currentCallStatistics = callStatistics;
        if (callStatistics == null) {
            lastRxPackages = -1;
            rtpTimeoutTimes = 0;
        }
    }

    public static boolean hasConnecttedCall(PhoneCallInfoVector vector) {
        return hasCall(vector, CallState.CONFIRMED);
    }

    public static boolean hasAlertCall(PhoneCallInfoVector vector) {
        return hasCall(vector, CallState.CALLING);
    }

    public static boolean hasIncommingCall(PhoneCallInfoVector vector) {
        return hasCall(vector, CallState.INCOMING);
    }

    private static boolean hasCall(PhoneCallInfoVector vector, CallState state) {
        for (int i = 0; vector != null && i < vector.size(); i++) {
            if (vector.get_2(i).getCallState() == state) {
                return true;
            }
        }
        return false;
    }

    public static String encodeUUI(String uui) {
        return TextUtils.isEmpty(uui) ? uui : CommonUtils.encodeBase64(uui);
    }

    /** Number of checks in a row in which no packet came in. */
    public static synchronized long getRtpTimeoutTimes(long rxPackages) {
        rtpTimeoutTimes = rxPackages == lastRxPackages ? rtpTimeoutTimes + 1 : 0;
        lastRxPackages = rxPackages;
        return rtpTimeoutTimes;
    }

    public static synchronized boolean isNewRXPeriod(CallStatistics statistics) {
        return currentCallStatistics == null || !statistics.getCallId().equals(currentCallStatistics.getCallId())
                || statistics.getRxPeriod() != currentCallStatistics.getRxPeriod();
    }

    public static boolean isRXLoss(CallStatistics statistics) {
        return statistics.getRxFractLoss() >= POOR_NETWORK_LOSS;
    }

    public static synchronized boolean isNewTXPeriod(CallStatistics statistics) {
        return currentCallStatistics == null || !statistics.getCallId().equals(currentCallStatistics.getCallId())
                || statistics.getTxPeriod() != currentCallStatistics.getTxPeriod();
    }

    public static boolean isTXLoss(CallStatistics statistics) {
        return statistics.getTxFractLoss() >= POOR_NETWORK_LOSS;
    }

    /** True when the last check found no poor network (or there was none yet). */
    public static synchronized boolean isPreviewNetworkOK() {
        return currentCallStatistics == null || (!isRXLoss(currentCallStatistics) && !isTXLoss(currentCallStatistics));
    }
}
