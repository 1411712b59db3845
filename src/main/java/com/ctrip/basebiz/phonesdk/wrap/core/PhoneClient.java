/*
 * Wraps the native phone SDK as a process-wide singleton: it loads the native library, owns the
 * SDK instance and the current call-state object, and exposes login, logout, calling, hangup,
 * DTMF, mute and query operations. Most call operations run on the request executor and report
 * back through a ResultCallBack, while login, logout, DTMF and mute run on the caller's thread and
 * return a result code. Raw SDK events come back into handleEvent, are converted, and go either to
 * the inner listeners on the SDK's thread or to the public listeners on the callback executor.
 * Login registers a network receiver whose changes trigger an IP-address-changed call, and a
 * successful logout unregisters it and shuts the thread pools down. A timer tick drives onChanged,
 * which samples call statistics to raise RTP-timeout and poor-network notifications.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallINFOChangeRawDataEvent;
import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.CallStateChangeEvent;
import com.ctrip.basebiz.phoneclient.DisconnectEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.EventIdType;
import com.ctrip.basebiz.phoneclient.JetterBufferConfig;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.OperationExceptionEvent;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.PhoneEventListener;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PhoneSDKInitResult;
import com.ctrip.basebiz.phoneclient.PjsipLogLevel;
import com.ctrip.basebiz.phoneclient.SDKTransportConfig;
import com.ctrip.basebiz.phoneclient.SipAccountInfo;
import com.ctrip.basebiz.phoneclient.StatusCodeByPjsip;
import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.listener.IPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.listener.InnerPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.listener.OnDurationChangedListener;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.KeepAliveContact;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ConnectionStatus;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.EchoType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.ConvertUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.DeviceUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the SDK's listener type and passes itself to the PhoneSDK constructor, so native events,
 * signal events and registration status arrive on the overridden methods below; the timer manager
 * calls onChanged through the duration-listener interface.
 */
public class PhoneClient extends PhoneEventListener implements OnDurationChangedListener {

    static {
        try {
            System.loadLibrary("phoneclient");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Volatile so the double-checked locking in create() never publishes a partly built instance
     * to another thread.
     */
    private static volatile PhoneClient mPhoneClient;
    /**
     * 注册状态
     */
    private ConnectionStatus currentConnStatus;



    /**
     * Created once in the constructor with this instance as its event listener, and shared with
     * each call-state object so both drive the same native session.
     */
    private PhoneSDK phoneSDK;

    private List<KeepAliveContact> keepAliveContacts;

    /**
     * 注册结果
     */
    List<String> mIpList;
    String mPreLoginSipServer;
    List<SBCServerInfo> mSbcServerInfos;

    /**
     * Starts as NoLoginState; the synchronized getter and setter guard replacement, but most
     * methods here read the field directly and call through whatever state is current at that
     * moment.
     */
    private BaseCallState currentCallState;


    //androi 上下文
    private Context mContext;


    /**
     * Built lazily by updateSipAccountInfo during login and then reused by updateRegisterAccount;
     * it stays null until a login has had a non-empty pre-login server.
     */
    private SipAccountInfo mSipAccountInfo;


    //udl = “0，XX”或者“1，XX" 表示国外或国内
    private String udl = "";


    //当前正在使用的udl
    String currentUdl = "";


    //上一次登录用的账户信息
    private AccountInfo accountInfo;

    private boolean isFrond = true;
    private boolean isbackground = false;

    /**
     * Public listeners; adds, removes and notifications all synchronize on this list, and
     * notifications run on the callback executor.
     */
    private List<IPhoneEventListener> listeners;


    /**
     * Inner listeners that receive converted events synchronously on the thread that delivered the
     * native event.
     */
    private List<InnerPhoneEventListener> phoneEventListeners;


     private long nowTimeSec = 0;
    private long countReg = 0;

    private int keepAliveSend = 50;

    private int registerSignalTimeout = 6000;

    private long timeoutTimes = 0;

    /**
     * Entry point for native events: call summaries become CallStatistics for the public
     * listeners, raw call-info data becomes ASR info, and every other event, disconnects included,
     * is converted and handed to the inner listeners.
     */
    @Override
    public void handleEvent(PhoneEvent _event) {
        if (_event == null) {
            LogWriter.i("handleEvent; event is null ");
            return;
        }
        LogWriter.i("handleEvent; event = " + _event.getEventId());

        // Returns early so summaries never reach the inner listeners.
        if (_event.getEventId() == EventIdType.EVT_CALL_SUMMARY) {
            notifyCallStatistics(ConvertUtils.phoneEvent2CallSummary(_event));
            return;
        }

        if (_event.getEventId() == EventIdType.EVT_CALL_INFO_CHANGE_RAW_DATA) {
            notifyASRInfo(_event);
            return;
        }

        // Disconnect events only get their code logged here and then fall through to the normal
        // conversion path below.
        if(_event.getEventId() == EventIdType.EVT_DISCONNECT_CALL){
            DisconnectEvent dis = DisconnectEvent.typeCastPhoneEvent(_event);
            LogWriter.i("handleDisconnectEvent; codeNumber = " + dis.getCodeNumber());
        }

        // Calls the private overload, which takes the converted IPhoneEvent type.
        handleEvent(ConvertUtils.phoneEvent2PhoneEvent(_event));
    }

    /**
     * Delivers on the current thread while holding the list lock, so a listener that adds or
     * removes inner listeners from inside handleEvent re-enters the same lock on the same thread
     * and modifies the list mid-iteration.
     */
    private void handleEvent(final IPhoneEvent event) {
        synchronized (phoneEventListeners) {
            LogWriter.i("handleEvent , size = " + phoneEventListeners.size());
            for (InnerPhoneEventListener listener : phoneEventListeners) {
                if (listener != null) {
                    listener.handleEvent(event);
                }
            }

        }
    }

    /**
     * Keeps the application context, not the one passed in, so the singleton does not hold on to a
     * short-lived component; the verbose log writer created here is the one login later attaches
     * the configured writer to.
     */
    private PhoneClient(Context context) {
        mContext = context.getApplicationContext();
        CommonUtils.setContext(mContext);
        phoneSDK = new PhoneSDK(this);
        phoneEventListeners = new ArrayList<>();
        listeners = new ArrayList<>();
        currentCallState = new NoLoginState(this, phoneSDK);
        writer = new ClientLogWriter(PjsipLogLevel.VERBOSE, PjsipLogLevel.VERBOSE, PjsipLogLevel.VERBOSE, "");
        TimerManager.getInstance().setOnDurationChangedListener(this);
        networkChangedReceiver = new NetworkChangedReceiver(this);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the argument.
     */
    public static PhoneClient create(Context context) {
        if (mPhoneClient == null) {
            synchronized (PhoneClient.class) {
                if (mPhoneClient == null) {
                    mPhoneClient = new PhoneClient(context);
                }
            }
        }
        return mPhoneClient;
    }

    /**
     * Returns null for a null or empty id without touching the state object; otherwise the current
     * state computes the quality.
     */
    private CallQuality getCallQuality(String callID) {
        LogWriter.i("enter getCallQuality mehtod; callId = " + callID);
        if (TextUtils.isEmpty(callID)) {
            return null;
        }
        return currentCallState.getCallQuality(callID);
    }

    private Object mObject = new Object();


    private NetworkChangedReceiver networkChangedReceiver;

    /**
     * Returns true without touching the SDK when there is no state or the client is not logged in,
     * so network changes before login are ignored and not reported as failures.
     */
    private boolean invokeIpAddressChanged() {
        if (currentCallState == null || currentCallState.getCallState() == ClientCallStateEnum.CLIENT_NOLOGIN) {
            LogWriter.w("invoke ipAddressChanged not allowed");
            return true;
        }

        long startTime = System.currentTimeMillis();
        LogWriter.i("action registerThread start");
        // The calling thread is registered with the SDK before the native call; this method runs
        // on a request-executor thread.
        phoneSDK.registerThread();
        LogWriter.i("action registerThread end");

        LogWriter.i("action ipAddressChanged start");
        boolean result = phoneSDK.ipAddressChanged();
        LogWriter.i("action ipAddressChanged end; result = " + result);


        // Only a boolean comes back from the SDK, so a failure is logged with a generic function
        // error code, not a specific reason.
        ErrorCodeType code = ErrorCodeType.RSN_ERROR_FUNCTION_CODE;
        if (result) {
            code = ErrorCodeType.SUCCESS;
        }
        LogTraceUtils.commonLogApiInvoke(11, code, "", startTime, "", "", "", false);
        return result;
    }

    /**
     * Watches connectivity and Wi-Fi state changes; the receiver calls back into onNetworkChanged.
     */
    private void startNetstatCheck() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Resets the receiver's first-broadcast flag each time it is registered, so the flag is
        // fresh after every login.
        networkChangedReceiver.setFirstReceiveBroadcast(true);
        try {
            // The flagged overload exists from API 33; RECEIVER_NOT_EXPORTED still lets system
            // broadcasts such as these through while refusing broadcasts sent by other apps.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(networkChangedReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(networkChangedReceiver, intentFilter);
            }
        } catch (Exception e) {
            // Registration failures are only logged, so login still returns its success code.
            LogWriter.e("startNetstatCheck exception.");
        }
    }

    private void stopNetstatCheck() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the catch turns that into a log line.
            mContext.unregisterReceiver(networkChangedReceiver);
        } catch (Exception e) {
            LogWriter.e("stopNetstatCheck exception: " + e.getMessage());
        }
    }

    /**
     * Only currentConnStatus is stored; the disconnect flag and SIP code are accepted but not
     * kept.
     */
    private void updateConnectionStatus(ConnectionStatus status, boolean isFromDisconnectCall, int sipErrorCode) {
        LogWriter.i("enter updateConnectionStatus method; current status = " + currentConnStatus + "; new status = " + status);
        if (currentConnStatus != status) {
            currentConnStatus = status;
        }
    }

    /**
     * The client id is set once from the device id when the object is first created, and later
     * calls overwrite only the account, password, registrar and proxy.
     */
    private void updateSipAccountInfo(String accountName, String passsword, String domain, String pxySvr) {
        if (mSipAccountInfo == null) {
            mSipAccountInfo = new SipAccountInfo();
            mSipAccountInfo.setClientId(DeviceUtils.getDeviceId(CommonUtils.getContext()));
        }

        mSipAccountInfo.setAccount(accountName);
        mSipAccountInfo.setPassword(passsword);
        mSipAccountInfo.setRegistrar(domain);
        // A null or empty proxy is stored as the empty string, so a proxy from an earlier login
        // never carries over.
        if (!TextUtils.isEmpty(pxySvr)) {
            mSipAccountInfo.setProxy(pxySvr);
        } else {
            mSipAccountInfo.setProxy("");
        }
    }

    /**
     * The add happens when the request executor runs the task, not before this method returns;
     * duplicates are skipped by equals.
     */
    public void addEventListener(final IPhoneEventListener iPhoneEventListener) {
        LogWriter.i("enter addEventListener method, listener = " + iPhoneEventListener);
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (!listeners.contains(iPhoneEventListener)) {
                        listeners.add(iPhoneEventListener);
                    }
                }
            }
        });
    }

    /**
     * Clears the list before adding, so after this call only the given listener is registered and
     * earlier inner listeners stop receiving events; the size in the log line is read before the
     * lock is taken.
     */
    public void addPhoneEventListener(InnerPhoneEventListener listener) {
        LogWriter.d("enter addPhoneEventListener method, listener = " + listener + ", size = " + phoneEventListeners.size());
        synchronized (phoneEventListeners) {
            phoneEventListeners.clear();
            if (!phoneEventListeners.contains(listener)) {
                phoneEventListeners.add(listener);
            }
        }

    }

    /**
     * Runs on the request executor; the callback gets OTHER_FAILED and null info when the state
     * returns null, otherwise the mapped code plus the SDK's call info for the returned UUID.
     */
    public void answer(final ResultCallBack<PhoneCallInfo> callBack) {
        LogWriter.i("enter answer method; currentCallState = " + currentCallState);
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                ErrorTypeAndUUID result = currentCallState.answer();
                String callingNumber = "";
                CommonUtils.getSipId();
                ClientResultCode resultCode = ClientResultCode.OTHER_FAILED;
                PhoneCallInfo phoneCallInfo = null;
                // The calling number is filled in only when the SDK still has info for that UUID;
                // otherwise the trace logs an empty number.
                if (result != null) {
                    resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType());
                    phoneCallInfo = getCallInfo(result.getClientUUID());
                    if (phoneCallInfo != null) {
                        callingNumber = phoneCallInfo.getCallingNumber();
                    }
                }

                LogTraceUtils.logAnswer(result, "", callingNumber, startTime, System.currentTimeMillis());

                LogWriter.i("exit answer method, resultCode = " + resultCode);
                if (callBack != null) {
                    callBack.onResult(resultCode, phoneCallInfo, null);
                }
            }
        });
    }

    /**
     * Queues logout on the request executor and discards its result code.
     */
    public void asyncLogout() {
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    /**
     * Returns null when the SDK has no call with that id; otherwise the native info is converted
     * to the wrapper model.
     */
    public PhoneCallInfo getCallInfo(String callID) {
        LogWriter.i("enter getCallInfo mehtod; callId = " + callID);
        PhoneCallInfo info = null;
        com.ctrip.basebiz.phoneclient.PhoneCallInfo phoneCallInfo = phoneSDK.getPhoneCallInfo(callID);
        if (phoneCallInfo != null) {
            info = ConvertUtils.phoneCallInfo2PhoneCallInfo(phoneCallInfo);
        }
        LogWriter.i("exit getCallInfo mehtod; phoneCallInfo = " + info);
        return info;
    }

    /**
     * Converts the SDK's whole call vector; how a null vector is handled is left to ConvertUtils.
     */
    public List<PhoneCallInfo> getCallInfos() {
        LogWriter.i("enter getCallInfos mehtod;");
        PhoneCallInfoVector vector = phoneSDK.getAllCallInfo();
        List<PhoneCallInfo> phoneCallInfos = ConvertUtils.phoneCallInfoVector2List(vector);
        LogWriter.i("exit getCallInfos mehtod; phoneCallInfos = " + phoneCallInfos);
        return phoneCallInfos;
    }

    /**
     * Synchronized with setCallState so callers see the most recently set state object.
     */
    public synchronized BaseCallState getCallState() {
        return currentCallState;
    }

    /**
     * Uses the first call that is confirmed or calling; with no such call it returns null, and
     * onChanged then skips the tick.
     */
    public CallStatistics getCallStreamState() {
        // Registers the calling thread with the SDK before querying, as the other direct SDK calls
        // made here from worker threads do.
        phoneSDK.registerThread();
        com.ctrip.basebiz.phoneclient.PhoneCallInfo callInfo = getCurrentCallInfo();
        if (callInfo != null) {
            return currentCallState.getCallStatistics(callInfo.getClientUUID());
        }
        return null;
    }


    /**
     * Scans calls in vector order and returns the first one in CONFIRMED or CALLING state; for
     * example, an early call in another state followed by a confirmed one returns the confirmed
     * one, and a null or empty vector gives null.
     */
    public com.ctrip.basebiz.phoneclient.PhoneCallInfo getCurrentCallInfo() {
        PhoneCallInfoVector vec = phoneSDK.getAllCallInfo();
        LogWriter.i("commonHandleDisconnectEvent vector = " + vec + ", call info size = " +  (vec == null ? 0 : vec.size()));
        PhoneClient.mPhoneClient.getCallState();
        for (int i = 0; vec != null && i < vec.size(); i++) {
            com.ctrip.basebiz.phoneclient.PhoneCallInfo phoneCallInfo = vec.get_2(i);
            if (phoneCallInfo.getCallState() == CallState.CONFIRMED
                    || phoneCallInfo.getCallState() == CallState.CALLING)
            {
                return phoneCallInfo;
            }
        }
        return null;
    }

    public long getTimeoutTimes(){
        return timeoutTimes;
    }

    /**
     * Trace only: sent and received messages, SDK exceptions and call-state changes go to the
     * trace log, and every other signal event type is ignored.
     */
    @Override
    public void handleSipSignalEvent(PhoneEvent _event) {
        if (_event == null) {
            return;
        }
        EventIdType type = _event.getEventId();
        switch (type){
            case EVT_RECV_MESSAGE:
            case EVT_SEND_MESSAGE:
                LogTraceUtils.logNativeCommunication(_event);
                break;
            case EVT_CALL_SDK_EXPT:
                LogTraceUtils.logNativeException(OperationExceptionEvent.typeCastPhoneEvent(_event));
                break;
            case EVT_CALL_STATE_CHANGE:
                LogTraceUtils.logNativeCallStatus(CallStateChangeEvent.typeCastPhoneEvent(_event));
                break;
        }
    }

    /**
     * An empty id is rejected on the caller's thread, so the callback may run on either the
     * caller's thread or a request-executor thread.
     */
    public void hangup(final String callId, final ResultCallBack callBack) {
        LogWriter.i("enter hangup method; callId = " + callId + ", currentCallState = " + currentCallState);

        final long startTime = LogTraceUtils.getCurrentTime();
        if (TextUtils.isEmpty(callId)) {
            if (callBack != null) {
                callBack.onResult(ClientResultCode.PARAM_ERROR, null, null);
            }
            LogTraceUtils.commonLogApiInvoke(12, ErrorCodeType.NULL_PARAM, callId, startTime, "", "", "", false);
            return;
        }
        // The start time is taken before queuing, so the logged duration includes the time the
        // task waited in the executor.
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ErrorTypeAndUUID result = currentCallState.hangup(callId);
                ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType());
                LogWriter.i("exit hangup method, resultCode = " + resultCode);

                LogTraceUtils.logHangup(result, "", "", "", "", startTime, System.currentTimeMillis());

                if (callBack != null) {
                    callBack.onResult(resultCode, null, null);
                }
            }
        });
    }

    /**
     * Asks the current state to hang up the given call and answer the pending one in a single
     * step; result handling matches answer, but the trace records an answer made during a call.
     */
    public void hangupVoIPCallAndAcceptNewCall(final String callIdToBeHangup, final ResultCallBack<PhoneCallInfo> callBack) {
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                ErrorTypeAndUUID result = currentCallState.answerDuringCalling(callIdToBeHangup);
                String callingNumber = "";
                CommonUtils.getSipId();
                ClientResultCode resultCode = ClientResultCode.OTHER_FAILED;
                PhoneCallInfo phoneCallInfo = null;
                if (result != null) {
                    resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType());
                    phoneCallInfo = getCallInfo(result.getClientUUID());
                    if (phoneCallInfo != null) {
                        callingNumber = phoneCallInfo.getCallingNumber();
                    }
                }

                LogTraceUtils.logAnswerDuringCall(result, "", callingNumber, startTime, System.currentTimeMillis());
                LogWriter.i("exit answer method, resultCode = " + resultCode);
                if (callBack != null) {
                    callBack.onResult(resultCode, phoneCallInfo, null);
                }
            }
        });
    }

    /**
     * Same flow as hangup, but the state rejects the call as busy and the trace records a busy
     * reason and status text in place of empty strings.
     */
    public void hangupWhenBusy(final String callId, final ResultCallBack callBack) {
        LogWriter.i("enter hangup method; callId = " + callId + ", currentCallState = " + currentCallState);

        final long startTime = LogTraceUtils.getCurrentTime();
        if (TextUtils.isEmpty(callId)) {
            if (callBack != null) {
                callBack.onResult(ClientResultCode.PARAM_ERROR, null, null);
            }
            LogTraceUtils.commonLogApiInvoke(12, ErrorCodeType.NULL_PARAM, callId, startTime, "", "", "", false);
            return;
        }
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ErrorTypeAndUUID result = currentCallState.hangupWhenBusy(callId);
                ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType());
                LogWriter.i("exit hangup method, resultCode = " + resultCode);

                LogTraceUtils.logHangup(result, "User Busy", "486", "", "", startTime, System.currentTimeMillis());

                if (callBack != null) {
                    callBack.onResult(resultCode, null, null);
                }
            }
        });
    }

    /**
     * True only when a state exists and reports CLIENT_LOGGED; states such as disconnect or
     * underway count as not logged.
     */
    public boolean isLogged() {
        if (currentCallState != null && currentCallState.getCallState() == ClientCallStateEnum.CLIENT_LOGGED) {
            return true;
        }
        return false;
    }

    /**
     * True only for CLIENT_NOLOGIN, so a client that is neither logged nor logged out makes both
     * isLogged and isLogout false.
     */
    public boolean isLogout() {
        if (currentCallState != null && currentCallState.getCallState() == ClientCallStateEnum.CLIENT_NOLOGIN) {
            return true;
        }
        return false;
    }

    /**
     * Validates arguments, the app id and the account code, builds the PhoneInfo and SIP account
     * settings, and hands them to the current state's login; on success it records CONNECTED,
     * keeps the account for makeCall, and starts watching the network. Synchronized with logout
     * and reLogin.
     */
    public synchronized ClientResultCode login(final AccountInfo user, ConfigInfo configInfo, String appid, String appKey, EchoType echoType, boolean stopSound, boolean isGoForeground, boolean isReLogin, String checkingID, String extAbility) {
        LogWriter.i("enter login method; accountInfo = " + user + ", configInfo = " + configInfo + ", currentCallState = " + currentCallState);

        long startTime = LogTraceUtils.getCurrentTime();
        ClientResultCode resultCode = ClientResultCode.OTHER_FAILED;
        // Missing user, config, app id or key fails with PARAM_ERROR before any state is touched,
        // and the trace records NULL_PARAM.
        if (user == null || configInfo == null || TextUtils.isEmpty(appid) || TextUtils.isEmpty(appKey)) {
            LogTraceUtils.logLogin(startTime, System.currentTimeMillis(), ErrorCodeType.NULL_PARAM, 0, "", "", "");
            resultCode = ClientResultCode.PARAM_ERROR;
            return resultCode;
        }
        if (TextUtils.isEmpty(user.getAccountName()) || TextUtils.isEmpty(configInfo.domain)) {
            LogTraceUtils.logLogin(startTime, System.currentTimeMillis(), ErrorCodeType.NULL_PARAM, 0, "", "", "");
            resultCode = ClientResultCode.PARAM_ERROR;
            return resultCode;
        }

        // An already logged-in client returns SUCCESS at once, without checking the new arguments
        // or app id again.
        if (currentCallState.getCallState() == ClientCallStateEnum.CLIENT_LOGGED) {
            return  ClientResultCode.SUCCESS;
        }

        // The validated string must split on "-" into at least three parts: for "a-b-c" the app id
        // is "a" and the app code "c"; with fewer parts both stay empty and the check further down
        // fails the login.
        String commoncode = CommonUtils.appIdValidate(appid, appKey);
        String passedAppid = "";
        String passedAppCode = "";
        if(!TextUtils.isEmpty(commoncode)){
            String[] codeArr = commoncode.split("-");
            if(codeArr.length > 2){
                passedAppid = codeArr[0];
                passedAppCode = codeArr[2];
            }
        }

        String processName = DeviceUtils.getProcessName(CommonUtils.getContext());
        String accountName =  user.getAccountName();
        // 长账号的第4到7位须与应用编码或固定编码之一相符
        if (!TextUtils.isEmpty(accountName)&& accountName.length() > 15) {
            // Only accounts longer than 15 characters are checked; characters at indices 3 to 6
            // must match the app code or one of the accepted fixed codes, so for a 16-character
            // account whose fourth to seventh characters are "9999" the check passes.
            String userCode;
            try {
                userCode = accountName.substring(3, 7);
            } catch (Exception e) {
                e.printStackTrace();
                return ClientResultCode.OTHER_FAILED;
            }
            // Matching is case-insensitive; the outer test admits the app code and two fixed
            // codes, and the inner test admits three more before failing with OTHER_FAILED.
            if (!userCode.equalsIgnoreCase(passedAppCode)
                    && !userCode.equalsIgnoreCase("9999")
                    && !userCode.equalsIgnoreCase("0000")) {

                if (!userCode.equalsIgnoreCase("0949")
                        && !userCode.equalsIgnoreCase("5206")
                        && !userCode.equalsIgnoreCase("3700")) {
                    return ClientResultCode.OTHER_FAILED;
                }
            }
        }

        // A failed app-id validation or an unknown process name ends the login here, after the
        // account check.
        if (TextUtils.isEmpty(passedAppid) || TextUtils.isEmpty(processName)) {
            return ClientResultCode.OTHER_FAILED;
        }

        // Global settings are written only once validation has passed, so a rejected login leaves
        // the previous app key and code in place.
        CommonUtils.setAppKey(appid);
        CommonUtils.setAppCode(passedAppCode);

        // The client id sent with the account is a device-info string built from the account,
        // domain and app code, not the plain device id that updateSipAccountInfo uses.
        PhoneInfo info = new PhoneInfo();
        SipAccountInfo sipAccountInfo = new SipAccountInfo();
        sipAccountInfo.setContactRewriteUse(user.getContactRewriteUse());
        sipAccountInfo.setAccount(user.getAccountName());
        sipAccountInfo.setPassword(user.getPassword());
        sipAccountInfo.setDisplayName(user.getDisplayName());
        // An explicit UDL wins; otherwise the use-UDL flag picks the overseas or domestic value
        // from isOversea; with neither, no UDL is sent and currentUdl is cleared, which makes
        // shouldReLogin compare against the empty string.
        if (!TextUtils.isEmpty(user.getUDL())) {
            sipAccountInfo.setUdl(user.getUDL());
            currentUdl = user.getUDL();
        } else if (user.isUseUDL()) {
            if (user.isOversea()) {
                sipAccountInfo.setUdl("1,XX");
                currentUdl = "1,XX";
            } else {
                sipAccountInfo.setUdl("0,XX");
                currentUdl = "0,XX";
            }
        } else {
            currentUdl = "";
        }
        // The proxy is set only when configured, so an empty proxy leaves the SDK's default in
        // place.
        if (!TextUtils.isEmpty(configInfo.proxy)) {
            sipAccountInfo.setProxy(configInfo.proxy);
        }
        sipAccountInfo.setRegistrar(configInfo.domain);
        String deviceInfo = DeviceUtils.getDeviceInfo(CommonUtils.getContext(), user.getAccountName(), configInfo.domain, passedAppCode);
        sipAccountInfo.setClientId(deviceInfo);
        info.setSipAccountInfo(sipAccountInfo);
        CommonUtils.setUbtModeType(configInfo.ubtModeType);
        CommonUtils.setSipId(user.getAccountName());
        CommonUtils.setChannel(configInfo.domain);
        CommonUtils.setClientEnvironment(configInfo.clientEnvironment);
        CommonUtils.setAudioStreamTimeout(configInfo.audioStreamTimeout);
        // The jitter buffer is configured only when the config provides one; otherwise PhoneInfo
        // keeps its defaults.
        if (configInfo.jbConfig != null) {
            JetterBufferConfig jetterBufferConfig = new JetterBufferConfig();
            jetterBufferConfig.setInit(configInfo.jbConfig.getInitValue());
            jetterBufferConfig.setMax(configInfo.jbConfig.getMaxValue());
            jetterBufferConfig.setMaxPre(configInfo.jbConfig.getMaxPreValue());
            jetterBufferConfig.setMinPre(configInfo.jbConfig.getMinPreValue());
            info.setJetterBufferConfig(jetterBufferConfig);
        }

        // A caller-supplied writer is attached to the internal writer and also becomes the global
        // LogWriter target; without one, the verbose writer from the constructor is used alone.
        BasePhoneLogWriter logWriter = configInfo.writer;
        if(logWriter != null){
            writer.setLogWriter(logWriter);
            LogWriter.setWriter(configInfo.writer);
        }

        info.setM_pPhoneLogWriter(writer);
        // Speex and WebRTC get their own option values with a 200 tail length; any other type,
        // null included, gets a third option value and keeps the default tail length.
        if (echoType == EchoType.Speex) {
            info.getEchoConfig().setOptions(65);
            info.getEchoConfig().setTailLen(200);
        } else if (echoType == EchoType.WebRTC) {
            info.getEchoConfig().setOptions(67);
            info.getEchoConfig().setTailLen(200);
        } else {
            info.getEchoConfig().setOptions(66);
        }
        info.setAbility(configInfo.ability);
        // The extended ability is sent as "v=" followed by the checking id, and only when that id
        // is non-empty; the extAbility argument is not used here.
        if(!TextUtils.isEmpty(checkingID)) {
            info.setExtAbility(String.format("v=%s", checkingID));
        }
        //设置配置延时
        info.getLatencyConfig().setPlayback(100);
        // Capture latency is set alongside playback, both at 100, and the transport is fixed to
        // TCP on the next line.
        info.getLatencyConfig().setCapture(100);
        info.setSdkTransportConfig(SDKTransportConfig.TCP);
        LogTraceManager.getInstance().init();

        LogTraceUtils.logBaseInfo(user.getAccountName());

        // Passing stopSound marks the SDK as making a call before login runs.
        if(stopSound){
            setMakingCallState(true);
        }
        // The actual registration happens inside the current state object, which receives the
        // assembled PhoneInfo.
        PhoneSDKInitResult result = currentCallState.login(info, isGoForeground);

        String ipList = "";
        // The server recorded for tracing and re-registration defaults to the configured proxy and
        // is replaced by the pre-login server when that field is non-empty.
        String preLoginSipServer = configInfo.proxy;
        if(mIpList != null && !mIpList.isEmpty()){
            ipList  = mIpList.toString();
        }

        if(!TextUtils.isEmpty(mPreLoginSipServer)){
            preLoginSipServer = mPreLoginSipServer;
        }


        // The cached SIP account is refreshed whatever the login result, but only when some server
        // is known; with no proxy and no pre-login server it keeps its earlier value or stays
        // null.
        if(!TextUtils.isEmpty(preLoginSipServer)) {
            updateSipAccountInfo(user.getAccountName(), user.getPassword(), configInfo.domain, preLoginSipServer);
        }

        LogTraceUtils.logLogin(startTime, System.currentTimeMillis(), result.getErrorCode(), result.getSipErrorCode(), ipList, preLoginSipServer, configInfo.domain);

        LogTraceUtils.logTimeOffset();
        resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCode());
        // Only a successful login stores the account and registers the network receiver; a failed
        // one leaves both unchanged.
        if (resultCode == ClientResultCode.SUCCESS) {
            updateConnectionStatus(ConnectionStatus.CONNECTED, false, -1);
            accountInfo = user;
            startNetstatCheck();
        }
        LogWriter.i("exit login method; resultCode = " + resultCode);
        return resultCode;
    }



    /**
     * Locks both this instance and mLock; a client that is already logged out returns SUCCESS
     * before anything is logged or hung up.
     */
    public synchronized ClientResultCode logout() {
        synchronized (mLock) {
            if (currentCallState.getCallState() == ClientCallStateEnum.CLIENT_NOLOGIN) {
                return ClientResultCode.SUCCESS;
            }
            LogWriter.i("enter logout method, currentCallState = " + currentCallState);

            long startTime = LogTraceUtils.getCurrentTime();
            // Each existing call is hung up first and reported to the public listeners as a normal
            // hangup with code 200, whatever the hangup result was.
            List<PhoneCallInfo> phoneCallInfos = ConvertUtils.phoneCallInfoVector2List(phoneSDK.getAllCallInfo());
            if (phoneCallInfos != null && phoneCallInfos.size() > 0) {
                for (int i = 0; i < phoneCallInfos.size(); i++) {
                    PhoneCallInfo phoneCallInfo = phoneCallInfos.get(i);
                    if (phoneCallInfo != null) {
                        long startTime1 = LogTraceUtils.getCurrentTime();
                        LogWriter.i("before logout hangup; callid = " + phoneCallInfo.getCallId());
                        ErrorTypeAndUUID result = currentCallState.hangup(phoneCallInfo.getCallId());
                        LogWriter.i("before logout over; result = " + ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType()));

                        LogTraceUtils.logHangup(result, "", "", "", phoneCallInfo.getCalledNumber(), startTime1, System.currentTimeMillis());
                        // The event carries the call info captured before the hangup, so listeners
                        // see the call's numbers and id.
                        HangupCallEvent hangupCallEvent = new HangupCallEvent();
                        hangupCallEvent.setHangupCode(200);
                        hangupCallEvent.setHangupStatus(CallHangupReason.NORMAL);
                        hangupCallEvent.setPhoneCallInfo(phoneCallInfo);
                        notifyPhoneEvent(hangupCallEvent);
                    }
                }
            }


            startTime = LogTraceUtils.getCurrentTime();
            // Unregistration in the SDK happens only after all calls have been handled.
            ErrorCodeType type = currentCallState.logout();
            ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(type);

            LogWriter.i("exit logout method, resultCode = " + resultCode);

            LogTraceUtils.logLogout(startTime, System.currentTimeMillis(), type);



            // Cleanup runs only on success: the network receiver is removed, the trace environment
            // freed and the thread pools shut down; on failure the receiver stays registered.
            if (resultCode == ClientResultCode.SUCCESS) {
                stopNetstatCheck();
                LogTraceManager.getInstance().freeUBTEnv();
                ThreadPoolHandler.destory();
            }
            return resultCode;
        }
    }

    /**
     * An empty callee is rejected on the caller's thread with a message string; otherwise the call
     * is placed on the request executor. The log line prints the callee name as "uui" because it
     * becomes the UUI value.
     */
    public synchronized void makeCall(final String callee, final String calleeName, boolean needEncryptUUI, final boolean needDropUUI, final String bakCallID, final String auth, final String channelName, final String sofeph, final String directNativeCust, final ResultCallBack<PhoneCallInfo> callBack) {
        LogWriter.i("enter makeCall method; calledNumber = " + callee + ", uui = " + calleeName + ", currentCallState = " + currentCallState);

        final long startTime = LogTraceUtils.getCurrentTime();
        if (TextUtils.isEmpty(callee)) {
            LogWriter.w("calledNumber is null, makecall failed");
            if (callBack != null) {
                callBack.onResult(ClientResultCode.PARAM_ERROR, null, "calledNumber is null");
            }
            LogTraceUtils.logMakeCall("", CommonUtils.getSipId(), callee, startTime, System.currentTimeMillis(), ErrorCodeType.NULL_PARAM, "");

            return;
        }

        // Encoding happens on the caller's thread before the task is queued, so the task only ever
        // sees the final UUI.
        final String finalUUI = needEncryptUUI ? CallInfoUtils.encodeUUI(calleeName) : calleeName;


        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ErrorTypeAndUUID result = currentCallState.makeCall(callee, finalUUI, bakCallID, auth, channelName, sofeph, directNativeCust);
                String firstCallId = "";
                ClientResultCode resultCode = ClientResultCode.OTHER_FAILED;
                PhoneCallInfo phoneCallInfo = null;
                if (result != null) {
                    firstCallId = result.getClientUUID();
                    resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType());


                    // The returned info is built locally, not read from the SDK: its state is
                    // always ALERTING and it carries the UUID the state returned, even when the
                    // result code is a failure.
                    phoneCallInfo = new PhoneCallInfo();
                    phoneCallInfo.setCallState(ClientCallState.ALERTING);
                    phoneCallInfo.setCallId(result.getClientUUID());
                    phoneCallInfo.setCalledNumber(callee);
                    // The calling number comes from the last successful login; before any login it
                    // stays unset.
                    if (accountInfo != null) {
                        phoneCallInfo.setCallingNumber(accountInfo.getAccountName());
                    }
                }

                String sipID = CommonUtils.getSipId();
                String extendMsg = "";
                // The drop marker is logged only for a successful call that asked for it.
                if (needDropUUI && resultCode == ClientResultCode.SUCCESS) {
                    extendMsg = "DROP_UUI";
                }
                LogTraceUtils.logMakeCall(firstCallId, sipID, callee, startTime, result, extendMsg);
                LogWriter.i("exit makeCall method, resultCode = " + resultCode);

                if (callBack != null) {
                    callBack.onResult(resultCode, phoneCallInfo, null);
                }
            }
        });
    }


    /**
     * Converts the raw call-info event into PBX/ASR info and hands it to every public listener on
     * the callback executor.
     */
    public void notifyASRInfo(PhoneEvent _event) {
        CallINFOChangeRawDataEvent info = CallINFOChangeRawDataEvent.typeCastPhoneEvent(_event);
        // A data type of 0 means XML, and every other value is treated as JSON.
        CallInfoType type = info.getData_type() == 0 ? CallInfoType.XML : CallInfoType.JSON;
        final PBXASRInfo pbxasrInfo = new PBXASRInfo(type, info.getData());
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (IPhoneEventListener listener : listeners) {
                        listener.onPBXInfo(pbxasrInfo);
                    }
                }
            }
        });
    }


    /**
     * Called from onChanged; like the other notifiers it queues one task that calls every public
     * listener while holding the listener lock, so a slow listener delays the others.
     */
    public void notifyAudioStreamTimeout() {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will audio stream timeout; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {

                        listener.onAudioStreamTimeout();
                    }
                }
            }
        });
    }

    /**
     * Delivers a quality report to every public listener on the callback executor.
     */
    public void notifyCallQualite(final CallQuality callQuality) {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will notify call quality; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {
                        listener.reportCallQuality(callQuality);
                    }
                }
            }
        });
    }


    /**
     * The statistics are written to the trace log inside the task, before any listener is called,
     * so they are logged even with no listeners.
     */
    public void notifyCallStatistics(final CallStatistics callStatistics) {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will notify call statistics; listeners size = " + listeners.size());
                    LogTraceUtils.logCallStatistics(callStatistics);
                    for (IPhoneEventListener listener : listeners) {

                        listener.reportCallStatistics(callStatistics);
                    }
                }
            }
        });
    }


    /**
     * Used by logout for its synthetic hangup events; unlike the inner-listener path, delivery
     * here is asynchronous.
     */
    public void notifyPhoneEvent(final IPhoneEvent event) {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will notify event; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {
                        listener.handleEvent(event);
                    }
                }
            }
        });
    }

    /**
     * Raised by onChanged when a new RX or TX period shows loss.
     */
    public void notifyPoorNetwork() {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will audio stream timeout; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {

                        listener.onPoorNetwork();
                    }
                }
            }
        });
    }

    /**
     * Raised by onChanged when a new period shows no loss and the preview check reports a problem
     * was previously flagged.
     */
    public void notifyPoorNetworkRestore() {
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    LogWriter.i("will audio stream timeout; listeners size = " + listeners.size());
                    for (IPhoneEventListener listener : listeners) {

                        listener.onPoorNetworkRestore();
                    }
                }
            }
        });
    }

    /**
     * Built in the constructor at verbose levels; login attaches the configured writer and passes
     * this instance to the SDK.
     */
    private ClientLogWriter writer;

    /**
     * Registration status from the SDK is only traced with foreground or background; no state or
     * connection status changes here.
     */
    @Override
    public void notifyRegState(StatusCodeByPjsip status, String reason, int handle) {
        LogWriter.d("enter notifyRegState method; statusCodeByPjsip = " + status.swigValue() + ", reason = " + reason);

        LogTraceUtils.logConnectStatusChangeEvent(status.swigValue()
                , CommonUtils.isRunningForeground(mContext) ? "frond" : "background");
    }

    /**
     * Timer callback; the work runs only on even seconds, so with a one-second tick statistics are
     * sampled every two seconds.
     */
    @Override
    public void onChanged(long seconds) {
        // Odd ticks return at once: 3 is skipped and 4 is processed.
        if (seconds % 2 != 0) {
            return;
        }
        CallStatistics callStatistics = getCallStreamState();
        if (callStatistics == null) {
            return;
        }
        // Stored so getTimeoutTimes reports the latest count.
        timeoutTimes = CallInfoUtils.getRtpTimeoutTimes(callStatistics.getRxPackages());
        boolean enetRXPeriod = CallInfoUtils.isNewRXPeriod(callStatistics);
        boolean enetRXFlag = CallInfoUtils.isRXLoss(callStatistics);
        boolean enetTXPeriod = CallInfoUtils.isNewTXPeriod(callStatistics);
        boolean enetTXFlag = CallInfoUtils.isTXLoss(callStatistics);


        // Read before setCurrentCallStatistics replaces the stored sample, so it reflects the
        // previous state.
        boolean notReported = CallInfoUtils.isPreviewNetworkOK();
        CallInfoUtils.setCurrentCallStatistics(callStatistics);

        // The count is doubled before comparing with the configured audio timeout: a count of 3
        // against a timeout of 6 gives 6 >= 6 and notifies, while a count of 2 gives 4 and does
        // not.
        if (timeoutTimes * 2>= CommonUtils.getAudioStreamTimeout()) {

            notifyAudioStreamTimeout();
            CommonUtils.setNotifyRtpTimeout(true);
        } else if (timeoutTimes == 0) {

            // A count back at zero clears the notified flag, so a later timeout can be reported
            // again.
            if (CommonUtils.getNotifyRtpTimeout()) {
                CommonUtils.setNotifyRtpTimeout(false);
            }

        }

        // Network notifications and loss logs happen only when a new RX or TX period has started.
        if (enetRXPeriod || enetTXPeriod) {
            if (enetRXFlag || enetTXFlag) {
                notifyPoorNetwork();
            } else {
                // The restore notice is sent only when the preview check says a problem was
                // reported, so a healthy call does not keep firing it.
                if (!notReported) {
                    notifyPoorNetworkRestore();
                }
            }
            // RX loss is logged when a new RX period began and its fraction is positive.
            if (enetRXPeriod) {
                if (callStatistics.getRxFractLoss() > 0) {
                    LogTraceUtils.logCallInfoLoss(callStatistics.getCallId(), "rx", callStatistics.getRxFractLoss(), callStatistics.getDuration());
                }

            }
            // TX loss is logged when the TX loss flag is set and its fraction is positive.
            if (enetTXFlag) {
                if (callStatistics.getTxFractLoss() > 0) {
                    LogTraceUtils.logCallInfoLoss(callStatistics.getCallId(), "tx", callStatistics.getTxFractLoss(), callStatistics.getDuration());
                }
            }
        }
    }

    /**
     * Called by the network receiver; the SDK call is moved to the request executor, and a
     * rejected submission is logged, not thrown.
     */
    public void onNetworkChanged(){
        try {
            LogWriter.d("enter onNetworkChanged method;");
            ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    invokeIpAddressChanged();
                }
            });
        } catch (Exception e) {
            LogWriter.e("onNetworkChanged exception: " + e.getMessage());
        }
    }

    /**
     * Logs out first and logs in again only when logout succeeded; otherwise the logout code is
     * returned and no login is attempted.
     */
    public synchronized ClientResultCode reLogin(AccountInfo user, ConfigInfo configInfo, String appid, String appKey, EchoType type, boolean stopSound, boolean isGoForeground, boolean isReLogin, String checkingID, String extAbility) {

        ClientResultCode result = logout();
        if (result == ClientResultCode.SUCCESS) {
            result = login(user, configInfo, appid, appKey, type, stopSound, isGoForeground, isReLogin, checkingID, extAbility);
            return result;
        }

        return result;
    }

    /**
     * Like addEventListener, the removal takes effect when the request executor runs the task, so
     * events already queued may still reach the listener.
     */
    public void removeEventListener(final IPhoneEventListener iPhoneEventListener) {
        LogWriter.i("enter removeEventListener method, listener = " + iPhoneEventListener);
        ThreadPoolHandler.getRequestExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (listeners.contains(iPhoneEventListener)) {
                        listeners.remove(iPhoneEventListener);
                    }
                }
            }
        });
    }

    /**
     * Removes synchronously under the list lock; the size in the log line is read before the lock
     * is taken.
     */
    public void removePhoneEventListener(InnerPhoneEventListener listener) {
        LogWriter.d("enter removePhoneEventListener method, listener = " + listener + ", size = " + phoneEventListeners.size());
        synchronized (phoneEventListeners) {
            if (phoneEventListeners.contains(listener)) {
                phoneEventListeners.remove(listener);
            }
        }

    }

    /**
     * Runs on the caller's thread; an empty call id or digit string returns PARAM_ERROR and is
     * traced as NULL_PARAM without calling the state.
     */
    public ClientResultCode sendDTMF(String callId, String dtmf) {
        LogWriter.i("enter sendDTMF method; callId = " + callId + ", dtmf = " + dtmf + ", currentCallState = " + currentCallState);

        long startTime = LogTraceUtils.getCurrentTime();

        if (TextUtils.isEmpty(callId) || TextUtils.isEmpty(dtmf)) {
            LogTraceUtils.commonLogApiInvoke(6, ErrorCodeType.NULL_PARAM, callId, startTime, dtmf, "", "", false);
            return ClientResultCode.PARAM_ERROR;
        }

        ErrorTypeAndUUID result = currentCallState.sendDTMF(callId, dtmf);
        ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType());
        LogWriter.i("exit sendDTMF method, resultCode = " + resultCode);

        LogTraceUtils.logDTMF(dtmf, result, callId, startTime, System.currentTimeMillis());
        return resultCode;
    }

    /**
     * Goes straight to the SDK, bypassing the call state; returns null when the SDK call throws.
     */
    public ErrorTypeAndUUID sendINFO(String callID, CallInfoType infoType, String data) {
        ErrorTypeAndUUID result = null;
        phoneSDK.registerThread();
        try {
            result = phoneSDK.sendINFO(callID, infoType.val, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isCallQualityEnable;

    /**
     * Stores the flag and also forwards it to CommonUtils, the copy other code can read.
     */
    public void setCallQualityEnable(boolean isSupported) {
        isCallQualityEnable = isSupported;
        CommonUtils.setEnableCallQualityReport(isSupported);
    }

    /**
     * State objects are constructed with this client and the SDK, and the synchronized setter
     * swaps the active one.
     */
    public synchronized void setCallState(BaseCallState state) {
        currentCallState = state;
    }

    public void setKeepAliveSend(int sec) {
        keepAliveSend = sec;
    }

    /**
     * Does nothing if the SDK was never created; login calls this with true when stopSound is set.
     */
    public void setMakingCallState(boolean isMakingCall) {
        if (phoneSDK != null) {
            LogWriter.i("handleEvent setMakingCallState, isMakingCall = " + String.valueOf(isMakingCall));
            phoneSDK.setMakingCallState(isMakingCall);
        }
    }

    /**
     * Runs on the caller's thread and applies to whatever the current state treats as the active
     * call; the trace records mute or unmute with the result.
     */
    public ClientResultCode setMute(final boolean isMute){
        LogWriter.i("enter setMute method; isMute = " + isMute + ", currentCallState = " + currentCallState);
        long startTime = LogTraceUtils.getCurrentTime();
        ErrorTypeAndUUID result = currentCallState.setMute(isMute);
        ClientResultCode resultCode = ConvertUtils.errorCodeType2ClientResultCode(result.getErrorCodeType());
        LogWriter.i("exit setMute method, resultCode = " + resultCode);

        LogTraceUtils.logMute(isMute ? MuteType.MUTE : MuteType.NOT_MUTE, result,"", startTime, System.currentTimeMillis());
        return resultCode;
    }

    public void setRegisterSignalTimeout(int sec) {
        registerSignalTimeout = sec;
    }


    /**
     * True only when logged in and the given UDL is non-empty and differs from the one used at
     * login: logged in with "0,XX" and asked with "1,XX" gives true, the same value gives false,
     * and an empty value or a client not logged in gives false.
     */
    public boolean shouldReLogin(String currentAccountUdl) {
        boolean result = currentCallState.getCallState() == ClientCallStateEnum.CLIENT_LOGGED && !TextUtils.isEmpty(currentAccountUdl);
        if (result == true) {
            if (currentAccountUdl.equals(currentUdl)) {
                result = false;
            } else {
                result = true;
            }

        }
        return result;
    }

    /**
     * True for any existing state except no-login, disconnect, underway and login-underway, so
     * re-registration is attempted only from settled logged-in states.
     */
    public boolean shouldUpdateRegister() {
        if (currentCallState != null && currentCallState.getCallState() != ClientCallStateEnum.CLIENT_NOLOGIN
                && currentCallState.getCallState() != ClientCallStateEnum.CLIENT_DISCONNECT
                && currentCallState.getCallState() != ClientCallStateEnum.CLIENT_UNDERWAY
                && currentCallState.getCallState() != ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY) {
            return true;
        }
        return false;
    }


    private boolean isInvokeReconnect = false;

    /**
     * The thread is registered with the SDK first, and the percent and duration go to the SDK
     * unchanged.
     */
    public void simulatePckagesLost(int percent, int seconds) {
        phoneSDK.registerThread();
        phoneSDK.simulatePckagesLost(percent, seconds);
    }

    /**
     * Re-registers the cached SIP account without a full login and traces it as a login marked
     * with the invoking source; returns true only for SUCCESS.
     */
    public boolean updateRegisterAccount(String invokeSource) {
        // Both conditions are needed: the state must allow re-registration, and a login must
        // already have filled the cached account.
        if (!shouldUpdateRegister() || mSipAccountInfo == null) {
            return false;
        }
        try {
            long startTime = LogTraceUtils.getCurrentTime();
            // Any exception from the SDK is logged and becomes false instead of reaching the
            // caller.
            ErrorCodeType type = phoneSDK.updateRegisterAccount(mSipAccountInfo);
            LogTraceUtils.logLogin(startTime, System.currentTimeMillis(), type, 0, "", mSipAccountInfo.getProxy(), mSipAccountInfo.getRegistrar(), true, invokeSource);
            if (type == ErrorCodeType.SUCCESS) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            LogWriter.e("registerAccount throw exception; message = " + e.getMessage());
        }
        return false;
    }



    /**
     * Inner lock taken by logout inside its synchronized method; protected, so subclasses can
     * share it.
     */
    protected Object mLock = new Object();
}
