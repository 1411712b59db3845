/*
 * Base of a call-state machine for a SIP phone client. Each state object holds the owning
 * PhoneClient and the native PhoneSDK, and the client keeps the current state through setCallState
 * and getCallState. By default the action methods only log and return ILLEGAL_OPERATION. The
 * common* helpers and the busy and answer-during-call actions do the real work: under lock they
 * set an UnderwayState, register the thread, call the SDK, then move to the state the result
 * implies. SDK events enter through handleEvent, which routes them to per-event hooks, and
 * listener changes are queued on a shared executor rather than done inline.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PhoneSDKInitResult;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.InnerPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.ConvertUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * base class of the various call states
 */
public abstract class BaseCallState implements InnerPhoneEventListener {

    /**
     * Not assigned in this class. It names the state this object stands for, and checkState,
     * updateCallState, createCallState's callers and every rejection log read it.
     */
    protected ClientCallStateEnum callState;

    protected PhoneSDK phoneSDK;

    /**
     * Created per instance in the constructor, so synchronized (lock) only serialises calls made
     * on the same state object, not calls made on different state objects.
     */
    protected Object lock;

    protected PhoneClient mPhoneClient;

    protected CountDownLatch countDownLatch;

    public BaseCallState(PhoneClient phoneClient, PhoneSDK phoneSDK) {
        this.mPhoneClient = phoneClient;
        this.phoneSDK = phoneSDK;
        lock = new Object();
    }


    /**
     * Synchronized on this object, not on lock. It is true only while the client's current state
     * has the same enum as this one, so a state that has been replaced, even by a transient
     * UnderwayState, fails the check. commonMakeCall relies on this to refuse a call from a stale
     * state.
     */
    public synchronized boolean checkState() {
        if(mPhoneClient.getCallState().getCallState() == getCallState()) {
            return true;
        }
        return false;
    }


    public ClientCallStateEnum getCallState() {
        return callState;
    }

    /**
     * Installs the new state on the client first. It then drops this object as a listener unless
     * the new state is UNDERWAY, LOGIN_UNDERWAY or has the same enum as this one. Keeping the old
     * listener through the two underway states lets it still get events while an SDK action is in
     * flight. The removal itself runs later on the callback executor.
     */
    public  void updateCallState(BaseCallState newCallState) {
        LogWriter.i("handleEvent enter updateCallState method; lastCallState = " + mPhoneClient.getCallState().getCallState() +
                ", new call state = " + newCallState.getCallState());
        mPhoneClient.setCallState(newCallState);
        if(newCallState.getCallState() != ClientCallStateEnum.CLIENT_UNDERWAY && newCallState.getCallState() != this.callState &&
                newCallState.getCallState() != ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY) {
            removePhoneEventListener();
        }
    }

    /**
     * Undoes a transient underway state after a failed action. If the client has already left
     * UNDERWAY and LOGIN_UNDERWAY, for example because an event moved it on, this object only
     * unregisters and the newer state is kept. Otherwise this object becomes current again, and
     * because its enum equals its own it stays a listener.
     */
    public void updateCallStateToCurrent() {
        if(mPhoneClient.getCallState().getCallState() != ClientCallStateEnum.CLIENT_UNDERWAY &&
                mPhoneClient.getCallState().getCallState() != ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY) {
            removePhoneEventListener();
            return;
        }
        updateCallState(this);
    }


    /**
     * Each call builds a fresh state object that shares this state's client and SDK. Any enum
     * value not listed falls back to NoLoginState.
     */
    public BaseCallState createCallState(ClientCallStateEnum callStateEnum) {
        switch (callStateEnum) {
            case CLIENT_NOLOGIN:
                return new NoLoginState(mPhoneClient, phoneSDK);
            case CLIENT_LOGGED:
                return new LoggedState(mPhoneClient, phoneSDK);
            case CLIENT_INCOMING:
                return new IncommingState(mPhoneClient, phoneSDK);
            case CLIENT_CALLING:
                return new CallingState(mPhoneClient, phoneSDK);
            case CLIENT_CONNECTED:
                return new ConnectedState(mPhoneClient, phoneSDK);
            case CLIENT_UNDERWAY:
                return new UnderwayState(mPhoneClient, phoneSDK);
            case CLIENT_LOGIN_UNDERWAY:
                return new UnderwayLoginState(mPhoneClient, phoneSDK);
            case CLIENT_DISCONNECT:
                return new DisconnectState(mPhoneClient, phoneSDK);
            default:
                return new NoLoginState(mPhoneClient, phoneSDK);
        }
    }


    /**
     * login action
     * @param phoneInfo
     * @param isAutoReg
     * @return
     */
    public  PhoneSDKInitResult login(PhoneInfo phoneInfo, boolean isAutoReg) {
        // Base behaviour for an action the current state does not allow: log it, write an
        // illegal-operation trace and return ILLEGAL_OPERATION with SIP error code 0. logout,
        // answer, hangup, sendDTMF, setMute and makeCall below follow the same pattern.
        LogWriter.e(callState + " 状态下不能执行 login 操作");
        LogTraceUtils.logIllgealOperation(callState, "login");
        PhoneSDKInitResult phoneSDKInitResult = new PhoneSDKInitResult();
        phoneSDKInitResult.setErrorCode(ErrorCodeType.ILLEGAL_OPERATION);
        phoneSDKInitResult.setSipErrorCode(0);
        return phoneSDKInitResult;
    }

    /**
     * logout action
     * @return
     */
    public ErrorCodeType logout() {
        LogWriter.e(callState + " 状态下不能执行 logout 操作");
        LogTraceUtils.logIllgealOperation(callState, "logout");
        return ErrorCodeType.ILLEGAL_OPERATION;
    }


    /**
     * process answer action
     * @return
     */
    public ErrorTypeAndUUID answer() {
        LogWriter.e(callState + " 状态下不能执行 answer 操作");
        LogTraceUtils.logIllgealOperation(callState, "answer");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }

    /**
     * process hangup action
     * @param ucid
     * @return
     */
    public  ErrorTypeAndUUID hangup(String ucid) {
        LogWriter.e(callState + " 状态下不能执行 hangup 操作");
        LogTraceUtils.logIllgealOperation(callState, "hangup");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }

    /**
     * hangup when busy action
     * @param ucid
     * @return
     */
    public  ErrorTypeAndUUID hangupWhenBusy(final String ucid) {
        // The client is parked in UnderwayState before the native hang-up, so checkState on this
        // object fails for the duration. commonHandleDisconnectEvent then picks the final state
        // from whatever calls the SDK still reports.
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            // Registers the calling thread with the SDK before the native call. Every SDK action
            // in this class does this first.
            phoneSDK.registerThread();
            LogWriter.i("action hangup start");
            // 486: SIP "Busy Here"
            ErrorTypeAndUUID errorCodeType = phoneSDK.hangupUCID(ucid, 486, "");
            LogWriter.i("action hangup end; errorCodeType = " + errorCodeType.getErrorCodeType());
            // Passing null works because the event argument is not read there; the state is
            // derived from phoneSDK.getAllCallInfo() alone.
            commonHandleDisconnectEvent(null);
            return errorCodeType;
        }
    }




    /**
     * answer during calling action
     * @param ucid
     * @return
     */
    public  ErrorTypeAndUUID answerDuringCalling(String ucid) {
        // Answers an incoming call while an outgoing one is in progress, hanging up the given call
        // first. An empty ucid skips that hang-up and only answers.
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();
            LogWriter.i("action answer during call start");
            if (!TextUtils.isEmpty(ucid)) {
                phoneSDK.hangupUCID(ucid, 0, "");
            }
            ErrorTypeAndUUID errorCodeType = phoneSDK.answer();
            LogWriter.i("action answer end; errorCodeType = " + errorCodeType);
            // A null answer result is replaced by RSN_SEND_EVENT_ERROR and, like any code other
            // than SUCCESS, leaves the client in LOGGED. Only SUCCESS leads to CONNECTED.
            if (errorCodeType != null) {
                LogWriter.i("errorCodeType real = " + errorCodeType.getErrorCodeType());
                // The timer starts only when the answer succeeds.
                if (errorCodeType.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                    TimerManager.getInstance().startTimer();
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                } else {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
                }
            } else {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
                errorCodeType = new ErrorTypeAndUUID();
                errorCodeType.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
                errorCodeType.setStatusCodeByPjsip(0);
            }
            return errorCodeType;
        }
    }

    /**
     * send dtmf action
     * @param callSessionId
     * @param key
     * @return
     */
    public  ErrorTypeAndUUID sendDTMF(String callSessionId, String key) {
        LogWriter.e(callState + " 状态下不能执行 sendDTMF 操作");
        LogTraceUtils.logIllgealOperation(callState, "dtmf");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }

    /**
     * set mute action
     * @param isMuted
     * @return
     */
    public  ErrorTypeAndUUID setMute(boolean isMuted) {
        LogWriter.e(callState + " 状态下不能执行 setMute 操作");
        LogTraceUtils.logIllgealOperation(callState, "mute");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }


    public ErrorTypeAndUUID makeCall(String caller, String callee, String callSessionId, String extra,
                                     String ucid, String version, String location) {
        LogWriter.e(callState + " 状态下不能执行 makeCall 操作");
        LogTraceUtils.logIllgealOperation(callState, "makeCall");
        ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
        errorTypeAndUUID.setErrorCodeType(ErrorCodeType.ILLEGAL_OPERATION);
        errorTypeAndUUID.setStatusCodeByPjsip(0);
        return errorTypeAndUUID;
    }

    @Override
    public void handleEvent(IPhoneEvent phoneEvent) {
        // Null events are logged and dropped. For INCOMING_CALL the trace is written inside its
        // own try, so a failure there does not stop handleIncomingEvent. Each cast assumes the
        // event type matches its class; for example, ANSWER_CALL must arrive as an
        // AnswerCallEvent. Other event types are ignored.
        if(phoneEvent == null) {
            LogWriter.i("enter handleEvent method; event is null");
            return ;
        }
        LogWriter.i("enter handleEvent method; current state = " + callState + ", phoneEvent = " + phoneEvent.getEventType());
        switch (phoneEvent.getEventType()) {
            case INCOMING_CALL:
                try {
                    PhoneCallInfo callInfo = ((IncomingCallEvent)phoneEvent).getPhoneCallInfo();
                    if(callInfo != null) {
                        String ucid = callInfo.getCallId();
                        String callingNumber = callInfo.getCallingNumber();
                        LogTraceUtils.logIncomingEvent(ucid, callInfo.getCalledNumber(), callingNumber, callState.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleIncomingEvent((IncomingCallEvent) phoneEvent);
                break;
            case ANSWER_CALL:
                handleConnectedEvent((AnswerCallEvent) phoneEvent);
                break;
            case HANGUP_CALL:
                handleDisconnectedEvent((HangupCallEvent) phoneEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Empty hooks in the base class, so a state that does not override one ignores that event.
     */
    public void handleIncomingEvent(IncomingCallEvent incomingCallEvent) {

    }

    public void handleConnectedEvent(AnswerCallEvent connectedEvent) {

    }

    public void handleDisconnectedEvent(HangupCallEvent disconnectEvent) {

    }


    /**
     * process hangup action
     * @param ucid
     * @return
     */
    public ErrorTypeAndUUID commonHandleHangup(String ucid) {
        LogWriter.i("enter commonHandleHangup method; callId = " + ucid);
        // Same flow as hangupWhenBusy, but with SIP status code 0 instead of 486.
        synchronized (lock) {
            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();
            LogWriter.i("action hangup start");
            ErrorTypeAndUUID errorCodeType = phoneSDK.hangupUCID(ucid, 0, "");
            LogWriter.i("action hangup end; errorCodeType = " + errorCodeType.getErrorCodeType());
            commonHandleDisconnectEvent(null);
            return errorCodeType;
        }
    }

    public  ErrorTypeAndUUID commonMakeCall(String caller, String callee, String callSessionId, String extra, String ucid, String version, String location) {
        synchronized (lock) {
            // Refuses with RSN_CALL_STATE_ERROR when this object is no longer the client's current
            // state, for example when another action has already switched the client to
            // UnderwayState.
            if (!checkState()) {
                ErrorTypeAndUUID errorTypeAndUUID = new ErrorTypeAndUUID();
                errorTypeAndUUID.setErrorCodeType(ErrorCodeType.RSN_CALL_STATE_ERROR);
                errorTypeAndUUID.setStatusCodeByPjsip(0);
                return errorTypeAndUUID;
            }

            updateCallState(new UnderwayState(mPhoneClient, phoneSDK));
            phoneSDK.registerThread();
            LogWriter.i("action makeCall start");
            // The session id is sent as JSON, then Base64. JSONObject.toString yields at least
            // "{}", so the encoded value is always passed to the SDK.
            JSONObject extraDetailJson = new JSONObject();
            try {
                extraDetailJson.put("callSessionId", callSessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String exraDetailValue = extraDetailJson.toString();

            //版本号信息拼接
            String extraVersionValue = "";
            // Builds a query-style string from the optional parts, adding "&" only between parts
            // that are present. With version "7.2", an empty location and offset "28800" the
            // result is "v=7.2&t=28800". With all three empty it stays "".
            if(!TextUtils.isEmpty(version)) {
                extraVersionValue = "v=" + version;
            }
            //经纬度信息拼接
            if(!TextUtils.isEmpty(location)) {
                extraVersionValue += TextUtils.isEmpty(extraVersionValue) ? "" : "&";
                extraVersionValue += "l=" + location;
            }
            //timezone信息拼接
            String timezoneVersion = getTimeZoneOffset();
            if(!TextUtils.isEmpty(timezoneVersion)) {
                extraVersionValue += TextUtils.isEmpty(extraVersionValue) ? "" : "&";
                extraVersionValue += "t=" + timezoneVersion;
            }
            // Empty or null extra and ucid are normalised to "" before the native call.
            ErrorTypeAndUUID errorCodeType = phoneSDK.call(caller, callee, TextUtils.isEmpty(exraDetailValue) ? "" : CommonUtils.encodeBase64(exraDetailValue),
                    TextUtils.isEmpty(extra) ? "" : extra, TextUtils.isEmpty(ucid) ? "" : ucid, extraVersionValue);

            LogWriter.i("action makeCall end; errorCodeType = " + (errorCodeType == null ? "null" : errorCodeType.getErrorCodeType()));
            // SUCCESS moves the client to a new CallingState. A failure code or a null result
            // restores this state via updateCallStateToCurrent, and a null result is reported as
            // RSN_SEND_EVENT_ERROR.
            if (errorCodeType != null) {
                if (errorCodeType.getErrorCodeType() == ErrorCodeType.SUCCESS) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CALLING));
                } else {
                    updateCallStateToCurrent();
                }
            } else {
                updateCallStateToCurrent();
                errorCodeType = new ErrorTypeAndUUID();
                errorCodeType.setErrorCodeType(ErrorCodeType.RSN_SEND_EVENT_ERROR);
                errorCodeType.setStatusCodeByPjsip(0);
            }
            return errorCodeType;
        }
    }


    public  ErrorTypeAndUUID commonSendDTMF(String callSessionId, String key) {
        // Unlike makeCall and hangup, the DTMF, mute, quality and statistics helpers take no lock
        // and change no state. The key is passed with a false flag.
        phoneSDK.registerThread();
        LogWriter.i("action sendDTMF start");
        return phoneSDK.sendDTMFUCID(key, false);
    }

    public  ErrorTypeAndUUID commonSetMute(boolean isMuted) {
        phoneSDK.registerThread();
        MuteType type = isMuted ? MuteType.MUTE : MuteType.NOT_MUTE;
        LogWriter.i("action setMute start");
        ErrorTypeAndUUID errorCodeType = phoneSDK.setMuteUCID(type);
        LogWriter.i("action setMute end; errorCodeType = " + errorCodeType.getErrorCodeType());
        return errorCodeType;
    }

    public void commonHandleDisconnectEvent(HangupCallEvent disconnectedEvent) {
        // Recomputes the client state from the SDK's live call list. With no calls, the call timer
        // stops, stored statistics are cleared and the client goes to LOGGED. Otherwise the first
        // match wins, in the order connected, alerting, incoming: one connected call plus one
        // incoming call gives CONNECTED. A transition happens only when the current enum differs,
        // so a repeated event does not replace the state object.
        PhoneCallInfoVector phoneCallInfoVector = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + phoneCallInfoVector + ", call info size = " + (phoneCallInfoVector == null ? 0 : phoneCallInfoVector.size()));
        BaseCallState currentState = mPhoneClient.getCallState();
        if(null == phoneCallInfoVector || phoneCallInfoVector.size() == 0) {
            TimerManager.getInstance().stopTimer();
            CallInfoUtils.setCurrentCallStatistics(null);
            if(currentState.callState != ClientCallStateEnum.CLIENT_LOGGED) {
                updateCallState(createCallState(ClientCallStateEnum.CLIENT_LOGGED));
            }
        } else if(phoneCallInfoVector.size() >= 1) {
            if(CallInfoUtils.hasConnecttedCall(phoneCallInfoVector)) {
                if(currentState.callState != ClientCallStateEnum.CLIENT_CONNECTED) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CONNECTED));
                }
            } else if(CallInfoUtils.hasAlertCall(phoneCallInfoVector)) {
                if(currentState.callState != ClientCallStateEnum.CLIENT_CALLING) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_CALLING));
                }
            } else if(CallInfoUtils.hasIncommingCall(phoneCallInfoVector)) {
                if(currentState.callState != ClientCallStateEnum.CLIENT_INCOMING) {
                    updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
                }
            } else {
                // None of the three kinds matched. The state is left as it is, and only the first
                // call's state is logged.
                LogWriter.i("enter other case = " + phoneCallInfoVector.get_2(0).getCallState());
            }
        }
    }

    public void commonDispatchDisconnectEvent(HangupCallEvent disconnectedEvent) {
        // The state is updated before the trace and before notification, so by the time the client
        // is told of the hang-up its state already reflects the remaining calls.
        LogWriter.i("enter commonDispatchDisconnectEvent method");
        commonHandleDisconnectEvent(disconnectedEvent);
        LogTraceUtils.commonLogEvent(22, disconnectedEvent);
        notifyPhoneEvent(disconnectedEvent);
    }

    public CallQuality commonGetCallQuality(String callId) {
        // Reads the SDK's stream statistics for the call and converts them to a quality value.
        // commonGetCallStatistics converts the same raw data to a summary instead.
        phoneSDK.registerThread();
        LogWriter.i("action getCallDump start");
        return ConvertUtils.callStreamSat2CallQuality(phoneSDK.getCallStreamStat(callId));
    }

    /**
     * The base versions return null without touching the SDK.
     */
    public CallQuality getCallQuality(String callId) {
        return null;
    }

    public CallStatistics getCallStatistics(String callId) {
        return null;
    }

    public CallStatistics commonGetCallStatistics(String callId) {
        phoneSDK.registerThread();
        LogWriter.i("action getCallDump start");
        return ConvertUtils.callStreamSat2CallSummary(phoneSDK.getCallStreamStat(callId));
    }




    public void notifyPhoneEvent(IPhoneEvent event) {
        LogWriter.i("enter notifyPhoneEvent method");
        // Stamps the matching ClientCallState (INCOMING, ANSWERED or HANGUP) on the event's call
        // info before handing the event to the client. Other event types are forwarded unchanged.
        if(event instanceof IncomingCallEvent) {
            ((IncomingCallEvent) event).getPhoneCallInfo().setCallState(ClientCallState.INCOMING);
        } else if(event instanceof AnswerCallEvent) {
            ((AnswerCallEvent) event).getPhoneCallInfo().setCallState(ClientCallState.ANSWERED);
        } else if(event instanceof HangupCallEvent) {
            ((HangupCallEvent) event).getPhoneCallInfo().setCallState(ClientCallState.HANGUP);
        }
        mPhoneClient.notifyPhoneEvent(event);
    }

    /**
     * Result is in seconds east of UTC. The full DST amount is added only while the current date
     * falls in the zone's daylight time. A raw offset of 28,800,000 ms with no DST gives "28800";
     * a raw offset of -18,000,000 ms with 3,600,000 ms DST in effect gives "-14400". Any
     * exception yields "", and then the "t=" part is left out.
     */
    private String getTimeZoneOffset() {
        try {
            int timeOffset;
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            TimeZone timeZone = gregorianCalendar.getTimeZone();
            int offset = timeZone.getRawOffset();
            if(timeZone.getDSTSavings() > 0 && timeZone.inDaylightTime(gregorianCalendar.getTime())) {
                int dstOffset = timeZone.getDSTSavings();
                timeOffset = offset + dstOffset;
            } else {
                timeOffset = offset;
            }
            // Integer division truncates toward zero and drops sub-second milliseconds; a raw
            // offset of 19,800,000 ms gives "19800".
            return String.valueOf(timeOffset / 1000);
        } catch (Exception e) {
        }
        return "";
    }

    public void removePhoneEventListener() {
        LogWriter.i("enter removePhoneEventListener method, state = " + this);
        // Removal is posted to the inner callback executor, so this listener may still receive
        // events after this method returns. The runnable captures BaseCallState.this, not the
        // state that replaced it.
        ThreadPoolHandler.getInnerCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(null != phoneSDK) {
                    mPhoneClient.removePhoneEventListener(BaseCallState.this);
                }
            }
        });

    }

    public void addPhoneEventListener() {
        LogWriter.i("enter addPhoneEventListener method, state = " + this);
        // Registration is asynchronous in the same way, on the same executor, and is skipped when
        // mPhoneClient is null.
        ThreadPoolHandler.getInnerCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (null != mPhoneClient) {
                    mPhoneClient.addPhoneEventListener(BaseCallState.this);
                }
            }
        });
    }

}
