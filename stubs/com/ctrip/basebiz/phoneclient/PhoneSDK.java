/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The phone. Registration and calls are kept in memory and no packet leaves the machine. The far
 * end of each call (the SIP peer) is driven through the peer methods at the bottom: it calls in,
 * answers, hangs up and sends INFO, and the SDK raises to its listener the events a real stack
 * would. Media is counted, not played: a connected call receives 50 packets a second, less the
 * share that simulatePckagesLost drops.
 */
public class PhoneSDK {
    private static final int PACKETS_PER_SECOND = 50;
    private static final long REPORT_PERIOD_MS = 1000;

    private final PhoneEventListener listener;
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private PhoneInfo phoneInfo;
    private boolean makingCall;
    private boolean muted;
    private loss_type loss;
    private long lossUntil;
    private int cSeq;

    private static class Call {
        final PhoneCallInfo info;
        long confirmedAt;
        long mediaAt;
        long rxMillis;

        Call(PhoneCallInfo info) {
            this.info = info;
        }
    }

    public PhoneSDK(PhoneEventListener listener) {
        this.listener = listener;
    }

    /** pjsip wants threads it did not create registered before they call in; Java threads need nothing. */
    public void registerThread() {
    }

    /** Starts the SDK with the account; with autoRegister the account registers at once. */
    public PhoneSDKInitResult init(PhoneInfo info, boolean autoRegister) {
        PhoneSDKInitResult result = new PhoneSDKInitResult();
        SipAccountInfo account = info == null ? null : info.getSipAccountInfo();
        synchronized (this) {
            if (phoneInfo != null) {
                result.setErrorCode(ErrorCodeType.ILLEGAL_OPERATION);
                return result;
            }
            if (account == null || isEmpty(account.getAccount()) || isEmpty(account.getRegistrar())) {
                result.setErrorCode(ErrorCodeType.NULL_PARAM);
                return result;
            }
            phoneInfo = info;
        }
        log(PjsipLogLevel.INFO, "account sip:" + account.getAccount() + "@" + account.getRegistrar() + " added, proxy " + account.getProxy());
        if (autoRegister) {
            register();
        }
        result.setErrorCode(ErrorCodeType.SUCCESS);
        result.setSipErrorCode(200);
        return result;
    }

    public boolean destroy() {
        log(PjsipLogLevel.INFO, "destroy");
        synchronized (this) {
            calls.clear();
            phoneInfo = null;
        }
        return true;
    }

    public boolean ipAddressChanged() {
        if (!isStarted()) {
            return false;
        }
        register();
        return true;
    }

    public ErrorCodeType updateRegisterAccount(SipAccountInfo account) {
        synchronized (this) {
            if (phoneInfo == null) {
                return ErrorCodeType.ILLEGAL_OPERATION;
            }
            phoneInfo.setSipAccountInfo(account);
        }
        register();
        return ErrorCodeType.SUCCESS;
    }

    /** Places a call to number; the other arguments are carried in the INVITE's headers. */
    public ErrorTypeAndUUID call(String number, String uui, String extra, String auth, String channel, String extVersion) {
        PhoneCallInfo info;
        synchronized (this) {
            if (phoneInfo == null) {
                return new ErrorTypeAndUUID(ErrorCodeType.ILLEGAL_OPERATION, "");
            }
            if (isEmpty(number)) {
                return new ErrorTypeAndUUID(ErrorCodeType.NULL_PARAM, "");
            }
            info = new PhoneCallInfo(UUID.randomUUID().toString(), number, account(), false, CallState.CALLING);
            calls.put(info.getClientUUID(), new Call(info));
        }
        log(PjsipLogLevel.INFO, "INVITE " + number + " uui=" + uui + " ext=" + extVersion);
        signal("INVITE", 0);
        return new ErrorTypeAndUUID(ErrorCodeType.SUCCESS, info.getClientUUID());
    }

    /** Answers the latest ringing incoming call. */
    public ErrorTypeAndUUID answer() {
        Call ringing = null;
        synchronized (this) {
            for (Call call : calls.values()) {
                if (call.info.getCallState() == CallState.INCOMING) {
                    ringing = call;
                }
            }
            if (ringing == null) {
                return new ErrorTypeAndUUID(ErrorCodeType.RSN_CALL_STATE_ERROR, "");
            }
            confirm(ringing);
        }
        signal("INVITE", 200);
        return new ErrorTypeAndUUID(ErrorCodeType.SUCCESS, ringing.info.getClientUUID());
    }

    /** Ends a call: a ringing incoming one is refused with sipStatus, any other gets a BYE. */
    public ErrorTypeAndUUID hangupUCID(String ucid, int sipStatus, String reason) {
        Call call;
        CallStreamStat stat = null;
        synchronized (this) {
            call = ucid == null ? null : calls.remove(ucid);
            if (call == null) {
                return new ErrorTypeAndUUID(ErrorCodeType.RSN_CALL_STATE_ERROR, ucid);
            }
            if (call.confirmedAt > 0) {
                stat = stat(call);
            }
        }
        boolean refused = call.info.isIncoming() && stat == null;
        signal(refused ? "INVITE" : "BYE", refused ? sipStatus : 0);
        if (stat != null) {
            listener.handleEvent(new CallSummaryEvent(call.info, stat));
        }
        return new ErrorTypeAndUUID(ErrorCodeType.SUCCESS, ucid);
    }

    /** Sends a DTMF digit string in the connected call. */
    public ErrorTypeAndUUID sendDTMFUCID(String key, boolean inband) {
        Call connected = connected();
        if (connected == null || isEmpty(key)) {
            return new ErrorTypeAndUUID(ErrorCodeType.RSN_CALL_STATE_ERROR, "");
        }
        log(PjsipLogLevel.INFO, "DTMF " + key);
        return new ErrorTypeAndUUID(ErrorCodeType.SUCCESS, connected.info.getClientUUID());
    }

    /** Mutes or unmutes the microphone. */
    public ErrorTypeAndUUID setMuteUCID(MuteType type) {
        synchronized (this) {
            muted = type == MuteType.MUTE;
        }
        return new ErrorTypeAndUUID(ErrorCodeType.SUCCESS, "");
    }

    public ErrorTypeAndUUID sendINFO(String callId, int type, String data) {
        Call call;
        synchronized (this) {
            call = calls.get(callId);
        }
        if (call == null || call.confirmedAt == 0) {
            return new ErrorTypeAndUUID(ErrorCodeType.RSN_CALL_STATE_ERROR, callId);
        }
        signal("INFO", 0);
        return new ErrorTypeAndUUID(ErrorCodeType.SUCCESS, callId);
    }

    public synchronized PhoneCallInfoVector getAllCallInfo() {
        List<PhoneCallInfo> infos = new ArrayList<>();
        for (Call call : calls.values()) {
            infos.add(call.info);
        }
        return new PhoneCallInfoVector(infos);
    }

    public synchronized PhoneCallInfo getPhoneCallInfo(String callId) {
        Call call = callId == null ? null : calls.get(callId);
        return call == null ? null : call.info;
    }

    /** Statistics of a connected call, or null for a call that has no media yet. */
    public synchronized CallStreamStat getCallStreamStat(String callId) {
        Call call = callId == null ? null : calls.get(callId);
        return call == null || call.confirmedAt == 0 ? null : stat(call);
    }

    public synchronized void setMakingCallState(boolean isMakingCall) {
        makingCall = isMakingCall;
    }

    /** Drops percent of the received packets for the next seconds. */
    public synchronized void simulatePckagesLost(int percent, int seconds) {
        long now = System.currentTimeMillis();
        for (Call call : calls.values()) {
            advance(call, now);
        }
        loss = new loss_type();
        loss.setBurst(0);
        loss.setRandom(percent);
        lossUntil = now + seconds * 1000L;
    }

    // ---- the SIP peer's side ----

    /** The far end calls this phone. Returns the new call's id, or null when the SDK is not started. */
    public String receiveCall(String from) {
        PhoneCallInfo info;
        synchronized (this) {
            if (phoneInfo == null) {
                return null;
            }
            info = new PhoneCallInfo(UUID.randomUUID().toString(), from, account(), true, CallState.INCOMING);
            calls.put(info.getClientUUID(), new Call(info));
        }
        listener.handleEvent(new PhoneEvent(EventIdType.EVT_INCOMING_CALL, info));
        return info.getClientUUID();
    }

    /** The far end answers an outgoing call. */
    public boolean remoteAnswer(String callId) {
        Call call;
        synchronized (this) {
            call = calls.get(callId);
            if (call == null || call.info.getCallState() != CallState.CALLING) {
                return false;
            }
            confirm(call);
        }
        listener.handleEvent(new PhoneEvent(EventIdType.EVT_CONFIRMED_CALL, call.info));
        return true;
    }

    /** The far end ends a call with a SIP status (200 for BYE, 486 busy, ...). */
    public boolean remoteHangup(String callId, int sipStatus) {
        Call call;
        CallStreamStat stat = null;
        synchronized (this) {
            call = calls.remove(callId);
            if (call == null) {
                return false;
            }
            if (call.confirmedAt > 0) {
                stat = stat(call);
            }
        }
        if (stat != null) {
            listener.handleEvent(new CallSummaryEvent(call.info, stat));
        }
        listener.handleEvent(new DisconnectEvent(call.info, sipStatus));
        return true;
    }

    /** The far end sends a SIP INFO body in a call (data type 0 is XML, others JSON). */
    public boolean receiveInfo(String callId, int dataType, String data) {
        PhoneCallInfo info = getPhoneCallInfo(callId);
        if (info == null) {
            return false;
        }
        listener.handleEvent(new CallINFOChangeRawDataEvent(info, dataType, data));
        return true;
    }

    // ---- inside ----

    private synchronized boolean isStarted() {
        return phoneInfo != null;
    }

    private String account() {
        return phoneInfo.getSipAccountInfo().getAccount();
    }

    private synchronized Call connected() {
        for (Call call : calls.values()) {
            if (call.info.getCallState() == CallState.CONFIRMED) {
                return call;
            }
        }
        return null;
    }

    private void confirm(Call call) {
        call.info.setCallState(CallState.CONFIRMED);
        call.confirmedAt = System.currentTimeMillis();
        call.mediaAt = call.confirmedAt;
    }

    private boolean lossActive(long now) {
        return loss != null && now < lossUntil;
    }

    /** Counts the media received since the last count, less the dropped share. */
    private void advance(Call call, long now) {
        if (call.confirmedAt == 0 || now <= call.mediaAt) {
            return;
        }
        long lossMillis = loss == null ? 0 : Math.max(0, Math.min(now, lossUntil) - call.mediaAt);
        long dropped = loss == null ? 0 : lossMillis * loss.getRandom() / 100;
        call.rxMillis += now - call.mediaAt - dropped;
        call.mediaAt = now;
    }

    private CallStreamStat stat(Call call) {
        long now = System.currentTimeMillis();
        advance(call, now);
        long elapsed = now - call.confirmedAt;
        int rxLoss = lossActive(now) ? (int) loss.getRandom() : 0;
        long period = elapsed / REPORT_PERIOD_MS;
        return new CallStreamStat(call.info.getClientUUID(), elapsed / 1000, call.rxMillis * PACKETS_PER_SECOND / 1000,
                rxLoss, 0, period, period);
    }

    private void register() {
        log(PjsipLogLevel.INFO, "REGISTER sent");
        signal("REGISTER", 0);
        listener.notifyRegState(StatusCodeByPjsip.PJSIP_SC_OK, "OK", 0);
    }

    /** Tells the listener of a SIP message this phone sent. */
    private void signal(String method, int status) {
        SipSignalSendEvent event = new SipSignalSendEvent();
        event.setMethod(method);
        event.setStatusCode(status);
        synchronized (this) {
            event.setCSeq(++cSeq);
        }
        event.setBranch("z9hG4bK" + UUID.randomUUID().toString().substring(0, 8));
        event.setSendTime(String.valueOf(System.currentTimeMillis()));
        listener.handleSipSignalEvent(event);
        event.delete();
    }

    private void log(PjsipLogLevel level, String msg) {
        AbstractPhoneLogWriter writer;
        synchronized (this) {
            writer = phoneInfo == null ? null : phoneInfo.getM_pPhoneLogWriter();
        }
        if (writer != null && level.swigValue() <= writer.getLogLevel().swigValue()) {
            writer.write(level, (int) Thread.currentThread().getId(), Thread.currentThread().getName(), msg);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
