/*
 * Maps phone-client SDK objects to the wrapper's own models. Stream statistics become CallQuality
 * or CallStatistics, SDK events become the app's incoming, answer or hangup events, error codes
 * fold into ClientResultCode, and SDK call infos, alone or from a vector, become PhoneCallInfo.
 * Both the event mapping and the vector mapping send each call info through
 * phoneCallInfo2PhoneCallInfo, so its number and state rules hold for every converted call. All
 * methods are static and keep no state.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.CallStreamStat;
import com.ctrip.basebiz.phoneclient.CallSummaryEvent;
import com.ctrip.basebiz.phoneclient.DisconnectEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the SDK's types into the app's.
 */
public class ConvertUtils {

    /**
     * Only the call id and the two fraction-loss values are kept; a null stat gives null.
     */
    public static CallQuality callStreamSat2CallQuality(CallStreamStat stat) {
        return stat == null ? null : new CallQuality(stat.getCallId(), stat.getRxFractLoss(), stat.getTxFractLoss());
    }

    /**
     * Keeps the duration, received package count, both loss fractions and both periods; a null
     * stat stays null.
     */
    public static CallStatistics callStreamSat2CallSummary(CallStreamStat stat) {
        return stat == null ? null : new CallStatistics(stat.getCallId(), stat.getDuration(), stat.getRxPackages(),
                stat.getRxFractLoss(), stat.getTxFractLoss(), stat.getRxPeriod(), stat.getTxPeriod());
    }

    public static CallStatistics phoneEvent2CallSummary(PhoneEvent event) {
        // When the cast gives null, the check below returns null instead of throwing.
        CallSummaryEvent summary = CallSummaryEvent.typeCastPhoneEvent(event);
        return summary == null ? null : callStreamSat2CallSummary(summary.getStreamStat());
    }

    /** The call events the app sees; any other SDK event gives null. */
    public static IPhoneEvent phoneEvent2PhoneEvent(PhoneEvent event) {
        // The call info is converted once before the switch, so every branch shares it; an event
        // without call info gives events whose info is null.
        PhoneCallInfo info = event.getCallInfo() == null ? null : phoneCallInfo2PhoneCallInfo(event.getCallInfo());
        switch (event.getEventId()) {
            case EVT_INCOMING_CALL:
                return new IncomingCallEvent(info);
            case EVT_CONFIRMED_CALL:
                return new AnswerCallEvent(info);
            case EVT_DISCONNECT_CALL:
                HangupCallEvent hangup = new HangupCallEvent();
                // The hangup code is the disconnect event's code number, while the status is set
                // to NORMAL whatever that code is.
                hangup.setHangupCode(DisconnectEvent.typeCastPhoneEvent(event).getCodeNumber());
                hangup.setHangupStatus(CallHangupReason.NORMAL);
                hangup.setPhoneCallInfo(info);
                return hangup;
            default:
                return null;
        }
    }

    /**
     * Only three SDK codes have their own counterparts; any other value, null included, becomes
     * OTHER_FAILED.
     */
    public static ClientResultCode errorCodeType2ClientResultCode(ErrorCodeType type) {
        if (type == ErrorCodeType.SUCCESS) {
            return ClientResultCode.SUCCESS;
        }
        if (type == ErrorCodeType.NULL_PARAM) {
            return ClientResultCode.PARAM_ERROR;
        }
        if (type == ErrorCodeType.ILLEGAL_OPERATION) {
            return ClientResultCode.ILLEGAL_OPERATION;
        }
        return ClientResultCode.OTHER_FAILED;
    }

    /** The caller of an incoming call is the far end; of an outgoing one, this account. */
    public static PhoneCallInfo phoneCallInfo2PhoneCallInfo(com.ctrip.basebiz.phoneclient.PhoneCallInfo sdkInfo) {
        PhoneCallInfo info = new PhoneCallInfo();
        info.setCallId(sdkInfo.getClientUUID());
        // For an incoming call the remote number is the caller: remote 1001 and local 2002 give
        // calling 1001 and called 2002. An outgoing call swaps them.
        info.setCallingNumber(sdkInfo.isIncoming() ? sdkInfo.getRemoteNumber() : sdkInfo.getLocalNumber());
        info.setCalledNumber(sdkInfo.isIncoming() ? sdkInfo.getLocalNumber() : sdkInfo.getRemoteNumber());
        CallState state = sdkInfo.getCallState();
        // CONFIRMED becomes ANSWERED and INCOMING stays INCOMING; every other SDK state, null
        // included, is reported as ALERTING.
        info.setCallState(state == CallState.CONFIRMED ? ClientCallState.ANSWERED
                : state == CallState.INCOMING ? ClientCallState.INCOMING : ClientCallState.ALERTING);
        return info;
    }

    public static List<PhoneCallInfo> phoneCallInfoVector2List(PhoneCallInfoVector vector) {
        List<PhoneCallInfo> list = new ArrayList<>();
        // A null vector gives an empty list rather than null; elements are read by index through
        // get_2.
        for (int i = 0; vector != null && i < vector.size(); i++) {
            list.add(phoneCallInfo2PhoneCallInfo(vector.get_2(i)));
        }
        return list;
    }
}
