/*
 * Formats trace lines for the phone SDK's actions and events and passes each one to LogWriter.i.
 * Every public method goes through trace, which puts the LogTraceManager session id and the SIP id
 * and app code from CommonUtils first, then adds the given key=value pairs in order. Cost fields
 * are end minus start in milliseconds, taken from getCurrentTime or from passed times. Nothing is
 * kept between calls, but the session id is LogTraceManager's shared state, so lines written
 * before init or after freeUBTEnv carry an empty session.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import com.ctrip.basebiz.phoneclient.CallStateChangeEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.OperationExceptionEvent;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.SipSignalSendEvent;
import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.util.TimeZone;

/**
 * Trace lines of the SDK's actions and events. Each is one "trace <name> k=v ..." line, with the
 * trace session, SIP id and app code, written through LogWriter.
 */
public class LogTraceUtils {

    private static void trace(String name, Object... keyValues) {
        StringBuilder line = new StringBuilder("trace ").append(name)
                .append(" session=").append(LogTraceManager.getInstance().getSessionId())
                .append(" sip=").append(CommonUtils.getSipId())
                .append(" app=").append(CommonUtils.getAppCode());
        // Arguments are read as key, value pairs, and a key left over at the end has no value and
        // is dropped: ("a", 1, "b") writes only a=1. Null keys or values print as "null".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        LogWriter.i(line.toString());
    }

    /**
     * A null result logs result=null; otherwise the line gets the SDK error code.
     */
    private static Object code(ErrorTypeAndUUID result) {
        return result == null ? null : result.getErrorCodeType();
    }

    /**
     * A null result logs an empty ucid rather than "null".
     */
    private static Object uuid(ErrorTypeAndUUID result) {
        return result == null ? "" : result.getClientUUID();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static void logIllgealOperation(ClientCallStateEnum state, String action) {
        trace("illegal_operation", "state", state, "action", action);
    }

    public static void logIncomingEvent(String ucid, String calledNumber, String callingNumber, String state) {
        trace("incoming", "ucid", ucid, "called", calledNumber, "calling", callingNumber, "state", state);
    }

    public static void commonLogEvent(int eventCode, IPhoneEvent event) {
        // A null event is logged with an empty type instead of failing.
        trace("event", "code", eventCode, "type", event == null ? "" : event.getEventType());
    }

    public static void logGetSBCServer(long startTime, String ack, String message, String requestTag) {
        // The cost runs from startTime to the moment of logging.
        trace("get_sbc_server", "ack", ack, "tag", requestTag, "cost", getCurrentTime() - startTime, "msg", message);
    }

    public static void commonLogApiInvoke(int apiCode, ErrorCodeType code, String callId, long startTime,
                                          String param1, String param2, String param3, boolean flag) {
        // The cost is measured here, from startTime to now, not from a passed end time.
        trace("api", "api", apiCode, "result", code, "ucid", callId, "cost", getCurrentTime() - startTime,
                "p1", param1, "p2", param2, "p3", param3, "flag", flag);
    }

    public static void logAnswer(ErrorTypeAndUUID result, String calledNumber, String callingNumber, long startTime, long endTime) {
        // The cost uses the two passed times, not the clock.
        trace("answer", "result", code(result), "ucid", uuid(result), "calling", callingNumber, "cost", endTime - startTime);
    }

    public static void logAnswerDuringCall(ErrorTypeAndUUID result, String calledNumber, String callingNumber, long startTime, long endTime) {
        trace("answer_during_call", "result", code(result), "ucid", uuid(result), "calling", callingNumber, "cost", endTime - startTime);
    }

    public static void logHangup(ErrorTypeAndUUID result, String reason, String sipCode, String callingNumber,
                                 String calledNumber, long startTime, long endTime) {
        trace("hangup", "result", code(result), "ucid", uuid(result), "reason", reason, "sip", sipCode,
                "called", calledNumber, "cost", endTime - startTime);
    }

    public static void logLogin(long startTime, long endTime, ErrorCodeType code, int sipCode, String ipList,
                                String server, String domain) {
        trace("login", "result", code, "sip_code", sipCode, "ips", ipList, "server", server, "domain", domain,
                "cost", endTime - startTime);
    }

    /**
     * Writes the same fields as the form above, then adds whether this is an update and its
     * source.
     */
    public static void logLogin(long startTime, long endTime, ErrorCodeType code, int sipCode, String ipList,
                                String server, String domain, boolean isUpdate, String source) {
        trace("login", "result", code, "sip_code", sipCode, "ips", ipList, "server", server, "domain", domain,
                "cost", endTime - startTime, "update", isUpdate, "source", source);
    }

    public static void logBaseInfo(String account) {
        // The channel and network type are read from CommonUtils at the moment the line is
        // written.
        trace("base_info", "account", account, "channel", CommonUtils.getChannel(), "network", CommonUtils.getNetworkType());
    }

    public static void logTimeOffset() {
        // The default time zone's offset at this instant, in seconds, daylight saving included:
        // UTC+8 gives 28800000 ms / 1000 = 28800.
        trace("time_offset", "offset", TimeZone.getDefault().getOffset(getCurrentTime()) / 1000);
    }

    public static void logLogout(long startTime, long endTime, ErrorCodeType code) {
        trace("logout", "result", code, "cost", endTime - startTime);
    }

    public static void logMakeCall(String callId, String sipId, String calledNumber, long startTime, long endTime,
                                   ErrorCodeType code, String extend) {
        trace("make_call", "result", code, "ucid", callId, "called", calledNumber, "cost", endTime - startTime, "ext", extend);
    }

    public static void logMakeCall(String callId, String sipId, String calledNumber, long startTime,
                                   ErrorTypeAndUUID result, String extend) {
        // Stamps the end time now and unwraps the result's code; a null result passes a null code.
        // The cast turns code's Object back into ErrorCodeType.
        logMakeCall(callId, sipId, calledNumber, startTime, getCurrentTime(), (ErrorCodeType) code(result), extend);
    }

    /** A SIP message the SDK sent or received. */
    public static void logNativeCommunication(PhoneEvent event) {
        // When the cast gives null the msg is empty; otherwise the signal's own toString is logged
        // next to the event id.
        SipSignalSendEvent signal = SipSignalSendEvent.typeCastPhoneEvent(event);
        trace("sip_signal", "event", event.getEventId(), "msg", signal == null ? "" : signal.toString());
    }

    public static void logNativeException(OperationExceptionEvent event) {
        // An exception event without call info logs an empty ucid.
        trace("sdk_exception", "ucid", event.getCallInfo() == null ? "" : event.getCallInfo().getClientUUID());
    }

    public static void logNativeCallStatus(CallStateChangeEvent event) {
        // The call info is read twice and each read is checked for null, so missing info gives an
        // empty ucid and state.
        trace("call_status", "ucid", event.getCallInfo() == null ? "" : event.getCallInfo().getClientUUID(),
                "state", event.getCallInfo() == null ? "" : event.getCallInfo().getCallState());
    }

    public static void logCallStatistics(CallStatistics statistics) {
        // Null statistics, which the ConvertUtils converters return when a summary or stat is
        // missing, write nothing.
        if (statistics == null) {
            return;
        }
        trace("call_statistics", "ucid", statistics.getCallId(), "duration", statistics.getDuration(),
                "rx", statistics.getRxPackages(), "rx_loss", statistics.getRxFractLoss(), "tx_loss", statistics.getTxFractLoss());
    }

    public static void logConnectStatusChangeEvent(int status, String appState) {
        trace("connect_status", "status", status, "app", appState);
    }

    public static void logCallInfoLoss(String callId, String direction, int fractLoss, long duration) {
        // Direction and loss are logged as given, with no scaling.
        trace("call_loss", "ucid", callId, "direction", direction, "loss", fractLoss, "duration", duration);
    }

    public static void logDTMF(String digits, ErrorTypeAndUUID result, String callId, long startTime, long endTime) {
        // The ucid is the callId argument, not the one held in result.
        trace("dtmf", "result", code(result), "ucid", callId, "digits", digits, "cost", endTime - startTime);
    }

    public static void logMute(MuteType type, ErrorTypeAndUUID result, String callId, long startTime, long endTime) {
        trace("mute", "result", code(result), "type", type, "cost", endTime - startTime);
    }
}
