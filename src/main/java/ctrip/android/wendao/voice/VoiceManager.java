/*
 * Streams microphone speech to a recognition server over an OkHttp WebSocket and reports volume,
 * interim and final text, and errors through VoiceListener. initAstConfig first fetches the server
 * address, sample rate and endpoint settings over HTTP. startVoiceRecognize then resets the
 * session, picks a new trace id, checks the record permission and opens the socket, and
 * startListening starts capture. AudioRecordRunnable batches PCM into chunks and sends START, DATA
 * and FINISH frames, or in cache mode queues them in cacheByteList until the socket is up. A
 * FIN_TEXT reply ends the session through cancelRecognizer and release.
 */
package ctrip.android.wendao.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.wendao.helper.SearchCommonHelper;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 语音助手
 */
public class VoiceManager {

    /**
     * One queued item for cache mode: either an action marker (start or end) with null data, or an
     * audio chunk with a null action. sendWsCacheAudioData tells the two apart by whether action
     * is non-empty. As an inner class it reads the manager's audioIndex when it is constructed.
     */
    public class CacheData {
        public String action;
        public ByteString data;
        /** The chunk's own index when it was queued, for its bufferid when it is replayed. */
        public int index = audioIndex;

        public CacheData(String action, ByteString data) {
            this.action = action;
            this.data = data;
        }
    }

    /**
     * Posts userInfo as JSON to the config endpoint with a 10 s timeout and applies the reply to
     * the manager's fields. On success the listener gets onInit with the tip list; otherwise it
     * gets onFailed with an INIT_* code. With connectAfterSuccess set, the socket is opened right
     * after onInit.
     */
    private void requestAstConfig(final Map<String, Object> userInfo, final VoiceListener listener, boolean connectAfterSuccess, boolean isNoAutoStop) {
        // When PatchProxy reports the call as supported, a replacement has already handled it and
        // the method returns at once; most methods in this class open with the same check.
        if (PatchProxy.proxy(new Object[]{userInfo, listener, new Byte(connectAfterSuccess ? (byte) 1 : (byte) 0), new Byte(isNoAutoStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41416, new Class[]{Map.class, VoiceListener.class, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // AppMethodBeat.i and .o bracket each method with a matching id, and every early return
        // calls .o first; any new exit path needs the same pairing.
        AppMethodBeat.i(13484);
        // Cleared before copying so keys from an earlier session do not linger; a null userInfo
        // leaves the map empty.
        userInfoMap.clear();
        if (userInfo != null) {
            userInfoMap.putAll(userInfo);
        }

        try {
            String json = JSON.toJSONString(userInfo);
            CtripHTTPClientV2.getInstance().asyncPostWithTimeout(DEFAULT_AST_CONFIG_URL, json, new CtripHTTPCallbackV2() {
                @Override
                public void onResponse(CtripHttpResponse response) throws IOException {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 41464, new Class[]{CtripHttpResponse.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(13451);
                    try {
                        // A body that does not parse to a JSON object either throws or leaves
                        // config null; both end in the catch below, which reports INIT_E_CONFIG
                        // with parseErrorConfig.
                        String responseStr = new String(response.getResponse().body().bytes(), "utf-8");
                        if (responseStr.length() > 0) {
                            LogUtil.d(TAG, "requestAstConfig response: " + responseStr);
                            JSONObject config = JSON.parseObject(responseStr);
                            String urlValue = config.getString("ctripAsrUrl");
                            // getIntValue yields 0 for a missing key. An absent sample rate
                            // therefore keeps the current one through the check below, while
                            // absent endpoint or silence values are later sent as "0" in the START
                            // frame.
                            int sampleRate = config.getIntValue("ctripAsrSample");
                            ctripAsrEndPointMs = config.getIntValue("ctripAsrEndPointMs");
                            ctripAsrSilenceMs = config.getIntValue("ctripAsrSilenceMs");
                            wenDaoTimeOut = config.getIntValue("wenDaoTimeout");
                            // tipList is optional; when it is absent, onInit still receives an
                            // empty list rather than null.
                            final JSONArray sugJsonArr = config.getJSONArray("tipList");
                            final List<String> tips = new ArrayList<>();
                            if (sugJsonArr != null) {
                                for (int i = 0; i < sugJsonArr.size(); i++) {
                                    tips.add(sugJsonArr.getString(i));
                                }
                            }

                            if (StringUtil.isNotEmpty(urlValue) && urlValue.startsWith("ws")) {
                                mCtripDefaultUrl = urlValue;
                                // A rate of 0 or below keeps the previous value, which is 16000
                                // unless an earlier config changed it.
                                if (sampleRate > 0) {
                                    initVoiceSampleRate(sampleRate);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailed(INIT_E_CONFIG, "error for baidu url");
                                }
                                AppMethodBeat.o(13451);
                                return;
                            }
                            if (listener != null) {
                                listener.onInit(INIT_SUCCESS, "init success", tips);
                            }
                            // initAstConfig passes false here, so that path only stores the config
                            // and the socket opens later from startVoiceRecognize.
                            if (connectAfterSuccess) {
                                initWebSocket();
                            }
                        } else {
                            LogUtil.d(TAG, "get empty AstConfig");
                            if (listener != null) {
                                listener.onFailed(INIT_E_CONFIG, "emptyAstConfig");
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFailed(INIT_E_CONFIG, "parseErrorConfig");
                        }
                    }
                    AppMethodBeat.o(13451);
                }

                // Transport failures of the config request map to INIT_E_NET, separate from the
                // INIT_E_CONFIG cases above.
                @Override
                public void onFailure(CtripHttpFailure failure) {
                    if (PatchProxy.proxy(new Object[]{failure}, this, changeQuickRedirect, false, 41463, new Class[]{CtripHttpFailure.class}).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(13448);
                    LogUtil.d(TAG, "requestAstConfig failure");
                    if (listener != null) {
                        listener.onFailed(INIT_E_NET, "onFailure");
                    }
                    AppMethodBeat.o(13448);
                }
            }, POST_TIMEOUT);


        } catch (Exception err) {
            // Reached when serializing or submitting the request throws synchronously; it also
            // reports INIT_E_NET, but with sendError instead of onFailure as the description.
            LogUtil.d(TAG, "requestAdsConfig error", err);
            if (listener != null) {
                listener.onFailed(INIT_E_NET, "sendError");
            }
        }
        AppMethodBeat.o(13484);
    }

    /**
     * Callbacks run on whichever thread raised them: the worker or capture executors, OkHttp's
     * socket threads, or the Handler's thread for timers. An implementation that updates views
     * therefore has to move onto the UI thread itself.
     */
    public interface VoiceListener {
        /**
         * 是否准备完毕
         *
         * @param result
         * @param msg
         * @param tips
         */
        void onInit(int result, String msg, List<String> tips);

        /**
         * 语音识别状态
         *
         * @param result
         * @param desc
         * @param msg
         */
        void onResult(int result, String desc, String msg);

        /**
         * 音量回调
         *
         * @param volume
         */
        void onVolume(int volume);

        /**
         * 失败回调
         *
         * @param errorCode
         * @param desc
         */
        void onFailed(int errorCode, String desc);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in initWebSocket and reused for every connection and reconnect.
     */
    private OkHttpClient okHttpClient;
    /**
     * The open connection, set in onOpen and cleared on close, failure or release; sendMsg and
     * sendWsCacheAudioData refuse to send while it is null.
     */
    private WebSocket mWebSocket;
    /** The connection whose handshake is still in flight, or null. */
    private WebSocket pendingWebSocket;
    private WebSocketListener webSocketListener;
    private String tempResult;
    private static final String DEFAULT_SERVICE_URL = "ws://assistant.example/assistant";
    private static final String PROD_AST_CONFIG_URL = "https://assistant-config.example/getAstConfig";
    private static final String UAT_AST_CONFIG_URL = "http://assistant-config-uat.example/getAstConfig";
    private static final String DEFAULT_AST_CONFIG_URL = Env.isProductEnv() ? PROD_AST_CONFIG_URL : UAT_AST_CONFIG_URL;
    private static final String DEFAULT_SEND_VOICE_URL = "https://voicelog.example/api/aicenterservicelog/log/";

    public static final String TAG = "VoiceManager";
    /**
     * State codes 0 to 6 are passed as the result argument of onResult.
     */
    public static final int VOICE_READY = 0;
    public static final int VOICE_START = 1;//开始
    public static final int VOICE_STOP = 2;//结束
    public static final int VOICE_CANCEL = 3;//取消
    public static final int VOICE_RELEASE = 4;//回收、关闭连接
    public static final int VOICE_W_START = 5;//wesocket 开始
    public static final int VOICE_W_END = 6;//wesocket 结束

    /**
     * Codes 10 to 15 are recognition outcomes for onResult. VOICE_END_RESULT comes with the final
     * text, or with the last interim text when timeoutForResult fires.
     */
    public static final int VOICE_MIDDLE_RESULT = 10;//中间结果
    public static final int VOICE_END_RESULT = 11;//最终结果
    public static final int VOICE_TIMEOUT_RESULT = 12;
    public static final int VOICE_EMPTY_RESULT = 13;
    public static final int VOICE_SILENCE_RESULT = 14;
    public static final int VOICE_VOICESTART_RESULT = 15;//voice start

    /**
     * Negative codes go through onFailed, except VOICE_E_WEB_SOCKET_OPEN, which
     * silenceTimeoutRunnable passes to onResult when the socket never connected.
     */
    public static final int VOICE_E_NO_PERMISSION = -1;//没有权限
    public static final int VOICE_E_FAILURE = -2;//失败
    public static final int VOICE_E_CLOSED = -3;//断开连接
    private static final int VOICE_E_STARTING = -10;//开始状态
    public static final int VOICE_E_WEB_SOCKET = -12;//断开连接
    private static final int VOICE_E_RECORDING = -13;//录音失败
    public static final int VOICE_E_WEB_SOCKET_OPEN = -14;//连接失败

    /**
     * Codes for the config request. INIT_SUCCESS goes through onInit. INIT_E_NET (transport or
     * submit failures) and INIT_E_CONFIG (an empty, unparsable or bad-address config) both go
     * through onFailed.
     */
    public static final int INIT_SUCCESS = 101;
    public static final int INIT_E_NET = -100;
    public static final int INIT_E_CONFIG = -101;

    /**
     * Action keys used as the switch labels in sendAiVoice and stored in CacheData.action; sendMsg
     * matches start and end case-insensitively to raise VOICE_W_START and VOICE_W_END.
     */
    private final String WEB_SOCKET_START = "start";
    private final String WEB_SOCKET_END = "end";
    private final String WEB_SOCKET_DATA = "data";
    private static final int REQUEST_VOICE_ASK_MISS = 0X0008F;

    /**
     * Created lazily by their getters, then shut down and nulled by release(), so the first use
     * after a release builds fresh pools.
     */
    private Executor workExecutor;
    private Executor sendMsgExecutor;
    private Executor webSocketSendExecutor;
    /**
     * A random UUID with its four dashes removed, 32 hex characters. It is the callid in START,
     * the prefix of every bufferid and log keyid, and the suffix of the socket URL.
     * startVoiceRecognize replaces it each session.
     */
    public String sendTraceId = generateUUID(UUID.randomUUID().toString());
    /**
     * Counts connect attempts in the reconnect loop; onOpen and releaseWebSocket reset it to 0.
     */
    private int reConnectCount = 0;
    private VoiceListener listener;
    /**
     * True from releaseWebSocket until startVoiceRecognize clears it. While it holds, sends are
     * dropped, timeoutForResult stays silent and a socket that opens late is closed in onOpen.
     */
    private boolean isRelease = false;
    /**
     * Non-null while a reconnect loop runs, so reConnect never starts a second one; release and
     * startListening interrupt the thread and clear the field.
     */
    private Thread wsSocketReconnectThread;

    /**
     * Endpoint and silence durations in ms from the config, sent as strings in the START frame;
     * both stay 0 until a config arrives.
     */
    private int ctripAsrEndPointMs;
    private int ctripAsrSilenceMs;
    private String mAstServiceUrl = DEFAULT_SERVICE_URL;
    /**
     * Base socket address, replaced by a valid ctripAsrUrl from the config. mCtripAsrUrl is
     * rebuilt from it each session as base + "/id=" + trace id, and that is the address
     * initWebSocket connects to.
     */
    private String mCtripDefaultUrl = "wss://asr.example/hmi/server";
    private String mCtripAsrUrl = DEFAULT_SERVICE_URL;
    /**
     * Final text from the last FIN_TEXT message. startListening resets it to "", and an empty
     * value when capture ends arms timeoutForResult.
     */
    private String endResult;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * the silence and result timers and the delayed FINISH run on that thread.
     */
    private Handler mHandler = new Handler();
    private Map<String, Object> userInfoMap = new HashMap<>();

    //录音参数开始

    private static int AUDIO_SAMPLE_RATE = 16 * 1000;          //默认采样率16k
    /**
     * Voice-communication source, mono, 16-bit PCM: at 16 kHz that is 32000 bytes of audio per
     * second.
     */
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;//单声道
    private static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int MAX_RECODING_TIMEOUT = 30 * 1000;//最长录音时间
    /**
     * Minimum buffer for the current rate. It is also the size of each read in
     * AudioRecordRunnable, and initVoiceSampleRate recomputes it whenever the rate changes.
     */
    private static int BUFFER_SIZE = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_PCM_16BIT);
    private boolean hasVoicePermission = false;

    //录音参数结束
    private AudioRecord mAudioRecord;         //录音对象
    /**
     * Bytes waiting in sendBuffer since the last flush; reset by each flush and at the start of
     * every capture loop.
     */
    private int sendSize = 0;
    /**
     * Flush limit for one chunk: 5 * 1024 = 5120 bytes. At 16 kHz mono 16-bit that is 5120 / 32000
     * = 0.16 s, the same span as mSampleTime.
     */
    private static final int SEND_MAX_BUFF_SIZE = 5 * 1024;
    private byte[] sendBuffer = new byte[SEND_MAX_BUFF_SIZE];
    /**
     * Number of chunks flushed this session. It is incremented before use, so the first chunk's
     * bufferid ends in -1.
     */
    private int audioIndex = 0;
    /**
     * Time of the last flush in ms; sendAudioData flushes once more than mSampleTime has passed
     * since it.
     */
    private long sendTime = 0;
    private int mSampleTime = 160;
    /**
     * True from delayCheckSilence until removeSilence; silenceTimeoutRunnable reports only while
     * it holds.
     */
    private boolean isTimeoutSilence = false;
    /**
     * Read when capture ends: when set, timeoutForResult is armed even if a final text already
     * arrived.
     */
    private boolean noAutoStop;
    private boolean usePunctuation = false;
    public int wenDaoTimeOut = 30;

    /**
     * When true, frames go through cacheByteList and are flushed once the socket is connected.
     * When false, they go straight to the socket, and audio read while it is down is dropped.
     */
    private boolean useCacheAudio = false;
    private List<CacheData> cacheByteList = Collections.synchronizedList(new LinkedList<CacheData>());
    /**
     * Soft cap on queued entries, enforced by addCacheData.
     */
    private static final int MAX_CACHE_DATA_NUM = 20;//离线缓存字节数组的条数上限

    /**
     * Delays in ms: the silence check after startListening, the config and log request timeout,
     * and the wait for a final result after capture ends.
     */
    private static final int SILENCE_TIMEOUT = 5000;
    private static final int POST_TIMEOUT = 10000;
    private static final int END_RESULT_TIMEOUT = 3000;

    /**
     * Fires SILENCE_TIMEOUT ms after startListening unless a MID_TEXT or FIN_TEXT message or
     * stopListening cleared the flag first. It checks isConn to tell plain silence apart from a
     * socket that never opened.
     */
    private Runnable silenceTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], VoiceManager.this, changeQuickRedirect, false, 41452, new Class[0]).isSupported) {
                return;
            }
            if (isTimeoutSilence) {
                if (listener != null) {
                    listener.onResult(isConn.get() ? VoiceManager.VOICE_SILENCE_RESULT : VoiceManager.VOICE_E_WEB_SOCKET_OPEN, "timeout", "timeout");
                }
            }
        }
    };

    /**
     * Armed END_RESULT_TIMEOUT ms after capture ends and removed by any MID_TEXT or FIN_TEXT
     * message. If it fires, the last interim text is promoted to VOICE_END_RESULT; when there is
     * none, VOICE_TIMEOUT_RESULT is reported with null text. It does nothing after a cancel or
     * release.
     */
    private Runnable timeoutForResult = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41471, new Class[0]).isSupported) {
                return;
            }
            AppMethodBeat.i(13463);
            if (isCancel.get() || isRelease) {
                AppMethodBeat.o(13463);
                return;
            }
            if (listener != null) {
                if (StringUtil.isNotEmpty(tempResult)) {
                    listener.onResult(VoiceManager.VOICE_END_RESULT, "timeoutResult", tempResult);
                } else {
                    listener.onResult(VoiceManager.VOICE_TIMEOUT_RESULT, "timeoutResult", null);
                }
            }

            AppMethodBeat.o(13463);
        }
    };


    /**
     * removeCallbacks drops every pending post of this runnable on mHandler, not only the latest.
     */
    private void removeDelayHandler(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 41431, new Class[]{Runnable.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13507);
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        AppMethodBeat.o(13507);
    }

    /**
     * Both post helpers go through mHandler, so the runnables run on its looper thread, not the
     * caller's.
     */
    private void postDelay(Runnable runnable, long delay) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(delay)}, this, changeQuickRedirect, false, 41429, new Class[]{Runnable.class, Long.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(13505);
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delay);
        }
        AppMethodBeat.o(13505);
    }

    private void postDelay(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 41430, new Class[]{Runnable.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13506);
        if (mHandler != null) {
            mHandler.post(runnable);
        }
        AppMethodBeat.o(13506);
    }

    /**
     * Changes the static rate and buffer size. The new values reach the next AudioRecord built in
     * startRecording, after releaseRecoding has nulled the old one. A rate of 8000, for example,
     * also changes the START frame's sample field to "8000".
     */
    private void initVoiceSampleRate(int sampleRate) {
        if (PatchProxy.proxy(new Object[]{new Integer(sampleRate)}, this, changeQuickRedirect, false, 41419, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(13488);
        AUDIO_SAMPLE_RATE = sampleRate;
        BUFFER_SIZE = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_PCM_16BIT);
        AppMethodBeat.o(13488);
    }

    /**
     * The flag is set before posting because silenceTimeoutRunnable reports nothing while it is
     * false.
     */
    private void delayCheckSilence() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41417, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13485);
        isTimeoutSilence = true;
        postDelay(silenceTimeoutRunnable, SILENCE_TIMEOUT);
        AppMethodBeat.o(13485);
    }

    /**
     * Clearing the flag also silences a run that removeCallbacks misses.
     */
    private void removeSilence() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41418, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13487);
        if (isTimeoutSilence) {
            isTimeoutSilence = false;
            removeDelayHandler(silenceTimeoutRunnable);
        }
        AppMethodBeat.o(13487);
    }

    /**
     * Synchronized so two threads cannot release the same recorder; clearing isRecording also ends
     * the capture loop if it is still running.
     */
    private synchronized void releaseRecoding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41424, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13493);
        try {
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
            isRecording.set(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(13493);
    }

    /**
     * Sets isRelease first so an in-flight handshake is closed in onOpen, and clears
     * pendingWebSocket so a later initWebSocket can start over. It closes with code 1000, then
     * drops listener, so nothing is reported until startVoiceRecognize assigns a new one.
     */
    private void releaseWebSocket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41425, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13494);
        try {
            isRelease = true;
            isConn.set(false);
            isConning.set(false);
            pendingWebSocket = null;
            if (mWebSocket != null) {
                mWebSocket.close(1000, "Stop recording");
                mWebSocket = null;//释放websocket对象
            }
            listener = null;//当前录音结束后，释放回调函数对象；
            reConnectCount = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AppMethodBeat.o(13494);
    }

    /**
     * Reads the connection flag set in onOpen and cleared on close, failure or release.
     */
    private boolean isConn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41421, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        AppMethodBeat.i(13490);
        boolean isConnect = isConn.get();
        AppMethodBeat.o(13490);
        return isConnect;
    }

    /**
     * Does nothing until startVoiceRecognize has seen the record permission. A second call while
     * recording reports VOICE_E_STARTING. Otherwise a worker thread starts the recorder and hands
     * the read loop to the single-thread capture executor.
     */
    private void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41422, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13491);
        if (!hasVoicePermission) {
            AppMethodBeat.o(13491);
            return;
        }
        // Cleared here so a cancel from the previous session no longer blocks sends, result
        // parsing and the result timer.
        isCancel.set(false);
        try {
            if (isRecording.get()) {
                if (listener != null) {
                    listener.onFailed(VoiceManager.VOICE_E_STARTING, "recoding...");
                }
                AppMethodBeat.o(13491);
                return;
            }
            getWorkExecutor().execute(() -> {
                if (PatchProxy.proxy(new Object[0], this, VoiceManager.changeQuickRedirect, false, 41451, new Class[0]).isSupported) {
                    return;
                }
                try {
                    // The recorder is reused when one exists. releaseRecoding nulls it at the end
                    // of each capture, so a new session normally builds a fresh one with the
                    // current rate.
                    if (mAudioRecord == null) {
                        mAudioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_PCM_16BIT, BUFFER_SIZE);
                    }
                    mAudioRecord.startRecording();
                    // Set before the loop is submitted so its while condition sees true on the
                    // first check.
                    isRecording.set(true);
                    sendSize = 0;
                    // The capture executor has one thread, so a loop submitted while another still
                    // runs waits in the queue until the first ends.
                    getSendMsgExecutor().execute(new AudioRecordRunnable());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
            LogUtil.d(TAG, "startRecording trace: " + sendTraceId);
        } catch (Exception e) {
            LogUtil.d(TAG, "startRecording error: ", e);
        }
        AppMethodBeat.o(13491);
    }

    private void stopRecoding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41423, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13492);
        LogUtil.d(TAG, "stopRecoding");
        // Runs on a worker thread so stopping the recorder does not block the caller, which may be
        // the capture loop itself.
        getWorkExecutor().execute(() -> {
            if (PatchProxy.proxy(new Object[0], this, VoiceManager.changeQuickRedirect, false, 41449, new Class[0]).isSupported) {
                return;
            }
            try {
                isRecording.set(false);
                if (mAudioRecord != null) {
                    mAudioRecord.stop();
                }
                if (listener != null) {
                    listener.onResult(VoiceManager.VOICE_STOP, "stop", null);
                }
                // In cache mode the end marker is queued behind any audio still waiting, so FINISH
                // never overtakes the data it closes.
                if (useCacheAudio) {
                    addCacheData(null, WEB_SOCKET_END);
                } else {
                    // If the socket is down, FINISH is retried once after 200 ms on the Handler;
                    // if it is still down then, sendMsg reports VOICE_E_WEB_SOCKET.
                    if (!isConn.get()) {
                        postDelay(() -> {
                            if (PatchProxy.proxy(new Object[0], this, VoiceManager.changeQuickRedirect, false, 41450, new Class[0]).isSupported) {
                                return;
                            }
                            sendMsg(WEB_SOCKET_END);
                        }, 200);
                    } else {
                        sendMsg(WEB_SOCKET_END);
                    }
                }
                // The recorder is released after FINISH is sent, so the next startRecording builds
                // a new one.
                releaseRecoding();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        AppMethodBeat.o(13492);
    }


    /**
     * The capture loop, run on the capture executor. It sends START, then reads PCM until
     * recording stops or 30 s pass, reporting volume and feeding sendAudioData. At the end it
     * flushes the tail, stops the recorder and arms the result timer.
     */
    public class AudioRecordRunnable implements Runnable {

        private AudioRecordRunnable() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41472, new Class[0]).isSupported) {
                return;
            }
            AppMethodBeat.i(13465);
            // give the web socket a moment to connect before sending
            if (!useCacheAudio && !isConn.get()) {
                try {
                    // A single fixed 400 ms wait. If the socket is still down afterwards, START
                    // below reports VOICE_E_WEB_SOCKET and sendAudioData drops every chunk until
                    // the socket connects.
                    Thread.sleep(400);
                } catch (Exception err) {
                }
            }

            try {
                // Counters reset per loop, so every session's bufferids start again at
                // <traceId>-1.
                long startTime = System.currentTimeMillis();
                sendSize = 0;
                audioIndex = 0;
                sendTime = startTime;
                sendBuffer = new byte[SEND_MAX_BUFF_SIZE];
                if (useCacheAudio) {
                    addCacheData(null, WEB_SOCKET_START);
                } else {
                    sendMsg(WEB_SOCKET_START);
                }

                byte[] buffer = new byte[BUFFER_SIZE];
                // Ends when stopListening, stopRecoding or release clears isRecording, or after
                // MAX_RECODING_TIMEOUT: with startTime at t, a read finishing at t + 30001 ms ends
                // the loop.
                while (isRecording.get() && (System.currentTimeMillis() - startTime) <= MAX_RECODING_TIMEOUT) {
                    int len = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    if (len > 0) {
                        // Volume is 20·log10 of the mean absolute sample; a mean of 1000 gives 60.
                        // A silent buffer gives log10(0) = -Infinity, and the volume > 0 check
                        // filters it out.
                        double volume = calculateVolume(buffer);
                        if (listener != null && volume > 0) {
                            listener.onVolume((int) volume);
                        }
                        sendAudioData(buffer, len);
                        continue;
                    }

                    // Only these two error codes end the loop early; zero or any other negative
                    // return just reads again.
                    if (len == AudioRecord.ERROR_INVALID_OPERATION || len == AudioRecord.ERROR_BAD_VALUE) {
                        break;
                    }
                }

                // len -1 forces a flush of whatever is pending, even an empty buffer. An empty
                // chunk gives an empty Base64 string, so its log keyid ends in -end.
                sendAudioData(buffer, -1);

                // Sends FINISH and releases the recorder on a worker thread.
                stopRecoding();
                // The result timer is armed when auto-stop is off or no final text has arrived
                // yet; a later MID_TEXT or FIN_TEXT removes it.
                if (noAutoStop || endResult == null || endResult.length() == 0) {
                    postDelay(VoiceManager.this.timeoutForResult, END_RESULT_TIMEOUT);
                }
            } catch (Exception ex) {
                // Any exception in the loop, such as a recorder nulled by release() mid-read,
                // still stops recording and reports VOICE_E_RECORDING.
                stopRecoding();
                if (listener != null) {
                    listener.onFailed(VoiceManager.VOICE_E_RECORDING, "recodingError");
                }
                LogUtil.d(TAG, ex);
            }
            AppMethodBeat.o(13465);
        }
    }

    /**
     * Appends one entry and tries a flush straight away. The flush only proceeds while connected,
     * so entries pile up during the handshake and go out together on the first add after onOpen.
     */
    private void addCacheData(ByteString audio, String action) {
        if (PatchProxy.proxy(new Object[]{audio, action}, this, changeQuickRedirect, false, 41446, new Class[]{ByteString.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13556);
        // Index 0 survives trimming, which keeps the START marker while nothing has been flushed
        // yet. With 21 entries the second is removed before appending, so the list holds at most
        // 21.
        if (cacheByteList.size() > MAX_CACHE_DATA_NUM) {//超过上限时删除第一条之后最早的一条
            cacheByteList.remove(1);
        }
        cacheByteList.add(new CacheData(action, audio));
        sendWsCacheAudioData();
        AppMethodBeat.o(13556);
    }

    /**
     * Batches PCM into sendBuffer and flushes it as one chunk when len is negative, when more than
     * mSampleTime ms have passed since the last flush, or when the incoming read would reach
     * SEND_MAX_BUFF_SIZE. Each chunk goes to the socket (or to the cache in cache mode) and to the
     * log endpoint.
     */
    private void sendAudioData(byte[] buffer, int len) {
        if (PatchProxy.proxy(new Object[]{buffer, new Integer(len)}, this, changeQuickRedirect, false, 41436, new Class[]{byte[].class, Integer.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(13522);
        // This returns before sendBuffer is touched. Audio read while cancelled or released is
        // dropped here, as is audio read while the socket is down outside cache mode.
        if (isRelease || isCancel.get() || (!useCacheAudio && !isConn.get())) {
            AppMethodBeat.o(13522);
            return;
        }

        long elapsedSinceFlush = System.currentTimeMillis() - sendTime;
        // Example with 1280-byte reads inside 160 ms: sendSize goes 1280, 2560, 3840. On the
        // fourth read 3840 + 1280 = 5120 reaches the limit, so the 3840 bytes are flushed and the
        // new read starts the next chunk.
        if (len < 0 || elapsedSinceFlush > mSampleTime || (sendSize + len) >= SEND_MAX_BUFF_SIZE) {
            byte[] realArray = new byte[sendSize];
            System.arraycopy(sendBuffer, 0, realArray, 0, sendSize);
            // Incremented before use, so the chunk's index and the CacheData built from it match.
            audioIndex++;
            ByteString data = ByteString.of(realArray, 0, sendSize);
            String audioString = Base64.encodeToString(realArray, Base64.NO_WRAP);
            if (useCacheAudio) {
                addCacheData(data, null);
            } else {
                sendMsg(sendTraceId, WEB_SOCKET_DATA, audioString, audioIndex);
            }
            // Every flushed chunk is also posted to the log endpoint, in both modes; useCacheAudio
            // picks the appid and appname there.
            asynSendVoiceData(null, sendTraceId, audioString, audioIndex, useCacheAudio);
            sendSize = 0;
            sendTime = System.currentTimeMillis();
        }

        // After a flush sendSize is 0 and the whole read is copied in, so a single read must not
        // exceed SEND_MAX_BUFF_SIZE bytes.
        if (len > 0) {
            System.arraycopy(buffer, 0, sendBuffer, sendSize, len);
            sendSize += len;
        }
        AppMethodBeat.o(13522);
    }

    /**
     * 分贝计算
     *
     * @param buffer buffer
     * @return 分贝值
     */
    private double calculateVolume(byte[] buffer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 41439, new Class[]{byte[].class});
        if (proxyResult.isSupported) {
            return (Double) proxyResult.result;
        }
        AppMethodBeat.i(13535);
        // Samples are little-endian 16-bit, and the result is 20·log10 of their mean magnitude, so
        // a full-scale mean of 32767 gives about 90.3.
        short[] shorts = byteArray2ShortArray(buffer);
        double sum = 0.0;
        for (short s : shorts) {
            sum += Math.abs(s);
        }
        // A buffer shorter than 2 bytes makes shorts.length 0, so mean is NaN and no volume is
        // reported.
        double mean = sum / shorts.length;
        double result = 20 * Math.log10(mean);
        AppMethodBeat.o(13535);
        return result;
    }

    private short[] byteArray2ShortArray(byte[] data) {
        // Pairs bytes low then high into signed 16-bit samples; an odd trailing byte is ignored.
        // For example, bytes 0x34, 0x12 give 0x1234 = 4660, and 0xFF, 0xFF give -1.
        short[] retVal = new short[data.length >> 1];
        for (int i = 0; i < retVal.length; i++) {
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
        }
        return retVal;
    }

    /**
     * Posts one chunk to the voice log endpoint and ignores the outcome. The callbacks are empty
     * and exceptions are swallowed, so logging never changes the recognition flow. Callers in this
     * class pass null for webSocketUrl.
     */
    public void asynSendVoiceData(final String webSocketUrl, String traceId, final String audioBase64, int audioIndex, boolean isUseWenDao) {
        if (PatchProxy.proxy(new Object[]{webSocketUrl, traceId, audioBase64, new Integer(audioIndex), new Byte(isUseWenDao ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 41437, new Class[]{String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(13530);
        // An empty audio string marks the tail, giving <traceId>-end; otherwise the key is
        // <traceId>-<index>, matching the socket's bufferid.
        String keyId = StringUtil.isEmpty(audioBase64) ? traceId + "-end" : traceId + "-" + audioIndex;

        // Client and user ids go into extend1 as a query-style string, cid=...&uid=....
        String extend1 = "cid=" + ClientID.getClientID() + "&uid=" + AppInfoConfig.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("appid", isUseWenDao ? "27" : "99999999");
        params.put("appname", isUseWenDao ? "wd" : "mainapp");
        params.put("texts", SearchCommonHelper.getNotNullStr(webSocketUrl));
        params.put("keyid", SearchCommonHelper.getNotNullStr(keyId));
        params.put("scene", "cn");
        params.put("extend1", SearchCommonHelper.getNotNullStr(extend1));
        params.put("extend2", SearchCommonHelper.getNotNullStr(audioBase64));


        try {
            String json = JSON.toJSONString(params);
            CtripHTTPClientV2.getInstance().asyncPostWithTimeout(DEFAULT_SEND_VOICE_URL, json, new CtripHTTPCallbackV2() {

                @Override
                public void onResponse(CtripHttpResponse response) throws IOException {

                }

                @Override
                public void onFailure(CtripHttpFailure failure) {
                }
            }, POST_TIMEOUT);

        } catch (Exception e) {
        }
        AppMethodBeat.o(13530);
    }

    /**
     * Double-checked creation under the class lock; the three-thread pool runs the recorder start
     * and stop tasks.
     */
    public Executor getWorkExecutor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41440, new Class[0]);
        if (proxyResult.isSupported) {
            return (Executor) proxyResult.result;
        }
        AppMethodBeat.i(13540);
        if (workExecutor == null) {
            synchronized (VoiceManager.class) {
                if (workExecutor == null) {
                    workExecutor = createThreadPool(3, new CustomerThreadFactory("RequestTask"));
                }
            }
        }
        Executor executor = workExecutor;
        AppMethodBeat.o(13540);
        return executor;
    }

    /**
     * One thread, so capture loops never overlap.
     */
    private Executor getSendMsgExecutor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41441, new Class[0]);
        if (proxyResult.isSupported) {
            return (Executor) proxyResult.result;
        }
        AppMethodBeat.i(13543);
        if (sendMsgExecutor == null) {
            synchronized (VoiceManager.class) {
                if (sendMsgExecutor == null) {
                    sendMsgExecutor = createThreadPool(1, new CustomerThreadFactory("SendMsgTask"));
                }
            }
        }
        Executor executor = sendMsgExecutor;
        AppMethodBeat.o(13543);
        return executor;
    }

    /**
     * One thread, so cache flushes run one after another and each flush's frames go out in queue
     * order.
     */
    private Executor getWsSendMsgExecutor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41442, new Class[0]);
        if (proxyResult.isSupported) {
            return (Executor) proxyResult.result;
        }
        AppMethodBeat.i(13546);
        if (webSocketSendExecutor == null) {
            synchronized (VoiceManager.class) {
                if (webSocketSendExecutor == null) {
                    webSocketSendExecutor = createThreadPool(1, new CustomerThreadFactory("SendWSMsgTask"));
                }
            }
        }
        Executor executor = webSocketSendExecutor;
        AppMethodBeat.o(13546);
        return executor;
    }

    /**
     * Fixed-size pool with an unbounded queue, so extra tasks wait instead of spawning threads;
     * idle threads, core ones included, exit after 60 s. DiscardPolicy drops a task submitted
     * after shutdownNow without throwing.
     */
    private static Executor createThreadPool(int size, ThreadFactory factory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(size), factory}, null, changeQuickRedirect, true, 41445, new Class[]{Integer.TYPE, ThreadFactory.class});
        if (proxyResult.isSupported) {
            return (Executor) proxyResult.result;
        }
        AppMethodBeat.i(13551);
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>();
        ThreadPoolExecutor threadPoolExecutor = null;
        if (factory != null) {
            threadPoolExecutor = new ThreadPoolExecutor(size, size, 60 * 1000, TimeUnit.MILLISECONDS, linkedBlockingQueue, factory);
        } else {
            threadPoolExecutor = new ThreadPoolExecutor(size, size, 60 * 1000, TimeUnit.MILLISECONDS, linkedBlockingQueue);
        }
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        AppMethodBeat.o(13551);
        return threadPoolExecutor;
    }

    /**
     * Names threads <tag> #1, <tag> #2 and so on, counting per factory.
     */
    public static final class CustomerThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final AtomicInteger mCount;
        private String tag;

        public CustomerThreadFactory(String tag) {
            AppMethodBeat.i(13466);
            mCount = new AtomicInteger(1);
            this.tag = tag;
            AppMethodBeat.o(13466);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 41473, new Class[]{Runnable.class});
            if (proxyResult.isSupported) {
                return (Thread) proxyResult.result;
            }
            AppMethodBeat.i(13467);

            Thread thread = new Thread(runnable, tag + " #" + mCount.getAndIncrement());
            AppMethodBeat.o(13467);

            return thread;
        }
    }

    /**
     * Strips dashes from a UUID string, taking 36 characters down to 32; null or empty input gives
     * "".
     */
    private String generateUUID(String uuid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 41410, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        AppMethodBeat.i(13476);
        if (StringUtil.isEmpty(uuid)) {
            AppMethodBeat.o(13476);
            return "";
        }
        String result = uuid.replace("-", "");

        AppMethodBeat.o(13476);
        return result;
    }

    /**
     * Returns null when RECORD_AUDIO is granted, otherwise a one-element list naming it.
     */
    private List<String> checkPermission(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 41443, new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        AppMethodBeat.i(13547);
        if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            AppMethodBeat.o(13547);
            return null;
        } else {
            List<String> permitList = new ArrayList<>(2);
            permitList.add(Manifest.permission.RECORD_AUDIO);
            AppMethodBeat.o(13547);
            return permitList;
        }
    }

    /**
     * Flushes cacheByteList over the socket on the single socket-send executor, and only while the
     * socket is connected and the session is neither cancelled nor released.
     */
    private void sendWsCacheAudioData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41438, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13532);
        // Checked before submitting; nothing is dequeued while the socket is down, so the queue is
        // kept for a later flush.
        if (mWebSocket == null || isCancel.get() || isRelease || !isConn.get()) {
            AppMethodBeat.o(13532);
            return;
        }

        try {
            getWsSendMsgExecutor().execute(() -> {
                if (PatchProxy.proxy(new Object[0], this, VoiceManager.changeQuickRedirect, false, 41447, new Class[0]).isSupported) {
                    return;
                }
                try {
                    // Another flush may already have emptied the queue by the time this task runs.
                    if (cacheByteList.size() <= 0) {
                        return;
                    }

                    List<CacheData> cacheDataList = Lists.newArrayList();
                    // The snapshot and clear happen under the list's own lock, which iteration
                    // over a synchronizedList needs. Sending happens outside the lock so the
                    // capture loop can keep queueing.
                    synchronized (cacheByteList) {
                        for (CacheData cacheData : cacheByteList) {
                            cacheDataList.add(cacheData);
                        }
                        cacheByteList.clear();
                    }

                    LogUtil.d(TAG, "has get cache size: " + cacheDataList.size());
                    for (CacheData cacheData : cacheDataList) {
                        if (StringUtil.isNotEmpty(cacheData.action)) {
                            sendMsg(cacheData.action);
                        } else {
                            ByteString audio = cacheData.data;
                            if (audio != null) {
                                String audioString = Base64.encodeToString(audio.toByteArray(), Base64.NO_WRAP);
                                // Each chunk is replayed with the index captured when it was
                                // queued, so its bufferid matches its log keyid.
                                sendMsg(sendTraceId, WEB_SOCKET_DATA, audioString, cacheData.index);
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.e(TAG, "send ws error", ex);
                }
            });
        } catch (Exception exception) {
            LogUtil.e(TAG, "send ws error", exception);
        }

        AppMethodBeat.o(13532);
    }

    /**
     * Sends an action frame with no audio and index 0 under the current trace id.
     */
    private void sendMsg(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 41426, new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13495);
        sendMsg(sendTraceId, msg, null, 0);
        AppMethodBeat.o(13495);
    }

    /**
     * Returns the socket's send result. While the socket is missing or down, or the session is
     * cancelled or released, it returns false and, outside cache mode, reports VOICE_E_WEB_SOCKET
     * with the action as description.
     */
    private boolean sendMsg(String traceId, String action, String audio, int audioIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{traceId, action, audio, new Integer(audioIndex)}, this, changeQuickRedirect, false, 41427, new Class[]{String.class, String.class, String.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        AppMethodBeat.i(13497);

        if (mWebSocket == null || isCancel.get() || isRelease || !isConn.get()) {
            LogUtil.d(TAG, " web socket is null or cancel " + isCancel.get() + " is release " + isRelease + " is conn " + isConn.get());
            if (listener != null) {
                if (!useCacheAudio) {
                    listener.onFailed(VoiceManager.VOICE_E_WEB_SOCKET, action);
                }
            }
            AppMethodBeat.o(13497);
            return false;
        }
        boolean isSend = false;
        try {
            isSend = sendAiVoice(traceId, action, audio, audioIndex);
            if (listener != null) {
                // VOICE_W_START and VOICE_W_END follow every start or end call that gets past the
                // guard, whatever the send returned.
                if (action.equalsIgnoreCase(WEB_SOCKET_START)) {
                    listener.onResult(VoiceManager.VOICE_W_START, "sendStart", null);
                } else if (action.equalsIgnoreCase(WEB_SOCKET_END)) {
                    listener.onResult(VoiceManager.VOICE_W_END, "sendEnd", null);
                }
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "has send error: {}", ex);
        }
        AppMethodBeat.o(13497);
        return isSend;
    }

    /**
     * Builds the JSON frame for an action: START carries the session settings, FINISH only its
     * type, and DATA the Base64 audio and bufferid. Any other action returns false. OkHttp's send
     * returns false once the socket is closing or its outgoing queue is full.
     */
    private boolean sendAiVoice(String traceId, String action, String audio, int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{traceId, action, audio, new Integer(index)}, this, changeQuickRedirect, false, 41428, new Class[]{String.class, String.class, String.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        AppMethodBeat.i(13504);
        if (action == null) {
            AppMethodBeat.o(13504);
            return false;
        }

        Boolean isSucc = false;
        switch (action) {
            case WEB_SOCKET_START:
                JSONObject sendStartObj = new JSONObject();
                sendStartObj.put("type", "START");
                sendStartObj.put("callid", traceId);
                sendStartObj.put("bu", "DASOU");
                sendStartObj.put("language", "CN");
                sendStartObj.put("format", "pcm");
                // Numbers go out as strings, e.g. sample "16000" at the default rate.
                sendStartObj.put("sample", String.valueOf(AUDIO_SAMPLE_RATE));
                sendStartObj.put("endpoint", String.valueOf(ctripAsrEndPointMs));
                sendStartObj.put("silence", String.valueOf(ctripAsrSilenceMs));
                isSucc = mWebSocket.send(sendStartObj.toString());
                break;

            case WEB_SOCKET_END:
                JSONObject sendEndObj = new JSONObject();
                sendEndObj.put("type", "FINISH");
                isSucc = mWebSocket.send(sendEndObj.toString());
                break;

            case WEB_SOCKET_DATA:
                // bufferid is the trace id plus the chunk index, e.g. <traceId>-3 for the third
                // chunk.
                String bufferId = traceId + "-" + index;
                JSONObject sendDataObj = new JSONObject();
                sendDataObj.put("type", "DATA");
                sendDataObj.put("audio", audio);
                sendDataObj.put("bufferid", bufferId);
                isSucc = mWebSocket.send(sendDataObj.toString());
                break;
        }
        boolean result = isSucc;
        AppMethodBeat.o(13504);
        return result;
    }

    /**
     * Handles text frames from the server. They are ignored after a cancel, and empty text gives
     * VOICE_EMPTY_RESULT. MID_TEXT updates the interim text, FIN_TEXT delivers the final one and
     * ends the session, and other types are ignored.
     */
    private void parseResult(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 41435, new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13517);
        if (isCancel.get()) {
            AppMethodBeat.o(13517);
            return;
        }

        if (StringUtil.isEmpty(message)) {
            if (listener != null) {
                listener.onResult(VoiceManager.VOICE_EMPTY_RESULT, "EMPTY", null);
            }
            AppMethodBeat.o(13517);
            return;
        }

        try {
            JSONObject json = JSON.parseObject(message);
            if (json == null) {
                if (listener != null) {
                    listener.onResult(VoiceManager.VOICE_EMPTY_RESULT, "asrTextParseError", null);
                }
                AppMethodBeat.o(13517);
                return;
            }
            String msgType = json.getString("type");
            String text = json.getString("result");
            if (StringUtil.equalsIgnoreCase(msgType, "MID_TEXT")) {//处理相应消息
                removeDelayHandler(timeoutForResult);
                removeSilence();
                // Kept so timeoutForResult can promote it to a final result if no FIN_TEXT
                // arrives.
                tempResult = text;
                listener.onResult(VoiceManager.VOICE_MIDDLE_RESULT, message, text);
            } else if (StringUtil.equalsIgnoreCase(msgType, "FIN_TEXT")) {//处理相应消息
                removeDelayHandler(timeoutForResult);
                removeSilence();
                tempResult = "";
                // Stored before reporting; it is the value AudioRecordRunnable checks at loop end.
                endResult = text;
                if (StringUtil.isEmpty(text)) {
                    listener.onResult(VoiceManager.VOICE_EMPTY_RESULT, "FIN TEXT EMPTY", null);
                } else {
                    listener.onResult(VoiceManager.VOICE_END_RESULT, message, text);
                }
                // The listener thus sees the final result, then VOICE_CANCEL. The cancel flag
                // makes later frames ignored, and release closes the socket and drops the
                // listener.
                cancelRecognizer();
                release();
            }
        } catch (Exception error) {
            // Malformed JSON clears the silence timer and reports VOICE_EMPTY_RESULT with
            // asrTextParseError.
            LogUtil.d(TAG, "has parser result", error);
            removeSilence();
            if (listener != null) {
                listener.onResult(VoiceManager.VOICE_EMPTY_RESULT, "asrTextParseError", null);
            }
        }

        AppMethodBeat.o(13517);
    }

    private static VoiceManager manager = null;

    /**
     * Lock for the connect check and pendingWebSocket, shared by initWebSocket and the onOpen and
     * onFailure callbacks.
     */
    private Object object = new Object();

    /**
     * 单例
     *
     * @return 返回单例
     */
    public static synchronized VoiceManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 41407, new Class[0]);
        if (proxyResult.isSupported) {
            return (VoiceManager) proxyResult.result;
        }
        AppMethodBeat.i(13469);
        // Created on first call; the method is synchronized, so concurrent first calls still build
        // one instance.
        if (manager == null) {
            manager = new VoiceManager();
        }
        VoiceManager voiceManager = manager;
        AppMethodBeat.o(13469);
        return voiceManager;
    }

    /**
     * Builds the single listener shared by every connection, including reconnects; its callbacks
     * run on OkHttp's threads.
     */
    private void createVoiceRecognizer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41434, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13512);
        webSocketListener = new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (PatchProxy.proxy(new Object[]{webSocket, text}, this, changeQuickRedirect, false, 41466, new Class[]{WebSocket.class, String.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(13454);
                LogUtil.d(TAG, "Received message: " + text);
                try {
                    parseResult(text);
                } catch (Exception error) {
                    LogUtil.e(TAG, "Received message: error");
                    error.printStackTrace();
                }
                AppMethodBeat.o(13454);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                if (PatchProxy.proxy(new Object[]{webSocket, bytes}, this, changeQuickRedirect, false, 41467, new Class[]{WebSocket.class, ByteString.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(13455);
                LogUtil.d(TAG, "Received bytes: " + bytes.hex());
                AppMethodBeat.o(13455);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                if (PatchProxy.proxy(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, false, 41468, new Class[]{WebSocket.class, Integer.TYPE, String.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(13458);
                LogUtil.d(TAG, "WebSocket closing: " + reason + " code: " + code);
                try {
                    // A server-initiated close. The socket is answered with 1000 and dropped, and
                    // a reconnect is tried, which only proceeds while recording and not cancelled
                    // or released.
                    isConn.set(false);
                    webSocket.close(1000, null);
                    mWebSocket = null;
                    reConnect();
                } catch (Throwable error) {
                    LogUtil.e(TAG, "WebSocket closing: error");
                    error.printStackTrace();
                }

                AppMethodBeat.o(13458);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (PatchProxy.proxy(new Object[]{webSocket, new Integer(code), reason}, this, changeQuickRedirect, false, 41469, new Class[]{WebSocket.class, Integer.TYPE, String.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(13459);
                LogUtil.d(TAG, "WebSocket closed: " + reason);
                try {
                    // A finished close ends capture and reports VOICE_E_CLOSED with the code and
                    // reason joined by a tab, e.g. 1000 and Stop recording.
                    stopListening();
                    isConn.set(false);
                    if (listener != null) {
                        listener.onFailed(VoiceManager.VOICE_E_CLOSED, code + "\t" + reason);
                    }
                } catch (Exception err) {

                }
                AppMethodBeat.o(13459);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (PatchProxy.proxy(new Object[]{webSocket, t, response}, this, changeQuickRedirect, false, 41470, new Class[]{WebSocket.class, Throwable.class, Response.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(13461);
                LogUtil.e(TAG, "WebSocket failure: " + t.getMessage(), t);
                try {
                    synchronized (object) {
                        // Clears the pending marker only when it belongs to this socket, so a late
                        // failure from an older connection leaves a newer handshake's marker in
                        // place.
                        if (pendingWebSocket == webSocket) {
                            pendingWebSocket = null;
                        }
                    }
                    // reConnect runs only while recording, so it goes before stopListening
                    isConn.set(false);
                    if (mWebSocket != null) {
                        webSocket.close(1000, null);
                        mWebSocket = null;
                    }
                    reConnect();
                    stopListening();
                    if (listener != null) {
                        // VOICE_E_FAILURE is reported after capture has been told to stop.
                        listener.onFailed(VoiceManager.VOICE_E_FAILURE, "webSocketFailure");
                    }
                } catch (Throwable error) {
                    LogUtil.e(TAG, "WebSocket closing: error");
                    error.printStackTrace();
                }

                AppMethodBeat.o(13461);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (PatchProxy.proxy(new Object[]{webSocket, response}, this, changeQuickRedirect, false, 41465, new Class[]{WebSocket.class, Response.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(13453);
                try {
                    // The handshake is done, so the pending marker is cleared whether or not the
                    // socket is kept.
                    synchronized (object) {
                        if (pendingWebSocket == webSocket) {
                            pendingWebSocket = null;
                        }
                    }
                    // A socket that opens after release() is closed with reason cancel instead of
                    // becoming current.
                    if (isRelease) {
                        isConning.set(false);
                        isConn.set(false);
                        webSocket.close(1000, "cancel");
                        AppMethodBeat.o(13453);
                        return;
                    }
                    // getInstance() returns this same singleton, so this sets the field that
                    // sendMsg uses.
                    VoiceManager.getInstance().mWebSocket = webSocket;
                    isConn.set(true);
                    isConning.set(false);
                    reConnectCount = 0;
                    LogUtil.d(TAG, "WebSocket opened");
                    // In cache mode capture is already running, so VOICE_READY is sent only in
                    // direct mode, where it signals that audio can now reach the socket.
                    if (listener != null && !useCacheAudio) {
                        listener.onResult(VoiceManager.VOICE_READY, "webSocketReady", null);
                    }
                } catch (Exception ex) {
                    LogUtil.e(TAG, "error for open");
                    ex.printStackTrace();
                }
                AppMethodBeat.o(13453);
            }
        };

        AppMethodBeat.o(13512);
    }

    /**
     * isConn means the socket is open; isRecording means the capture loop should keep running;
     * isCancel is set by cancelRecognizer and cleared by startRecording; isConning means a
     * reconnect loop should keep trying.
     */
    private AtomicBoolean isConn = new AtomicBoolean(false);
    private AtomicBoolean isRecording = new AtomicBoolean(false);
    private AtomicBoolean isCancel = new AtomicBoolean(false);
    private AtomicBoolean isConning = new AtomicBoolean(false);

    /**
     * Starts one connection to mCtripAsrUrl, returning early if a socket exists, is connected or
     * is still handshaking. The pending check and the newWebSocket call share the object lock, so
     * the reconnect thread and startVoiceRecognize cannot start two handshakes.
     */
    private void initWebSocket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41432, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13509);
        if (mWebSocket != null) {
            AppMethodBeat.o(13509);
            return;
        }
        synchronized (object) {
            if (isConn() || pendingWebSocket != null) {
                AppMethodBeat.o(13509);
                return;
            }
            // One client for all connections: 60 s connect, read and write timeouts, and a 25 s
            // ping interval on the socket.
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .pingInterval(25, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS).build();
            }
            Request request = new Request.Builder().url(mCtripAsrUrl).build();

            pendingWebSocket = okHttpClient.newWebSocket(request, webSocketListener);
        }
        AppMethodBeat.o(13509);
    }

    private void reConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41433, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13511);
        LogUtil.d(TAG, "reconnect " + reConnectCount);
        // Retries only during capture of a live session. After a full loop reConnectCount is 4,
        // which blocks new loops until onOpen or releaseWebSocket resets it.
        if (!isRecording.get() || isCancel.get()
                || isRelease || reConnectCount > 3 || wsSocketReconnectThread != null
        ) {
            AppMethodBeat.o(13511);
            return;
        }

        if (!isConning.get() && !isConn()) {
            isConning.set(true);
            try {
                wsSocketReconnectThread = new Thread(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41448, new Class[0]).isSupported) {
                        return;
                    }
                    try {
                        // From a count of 0 this makes four attempts with sleeps of 200, 400, 600
                        // and 800 ms, about 2 s in all. Attempts during an open handshake do
                        // nothing, and onOpen ends the loop by clearing isConning.
                        while (isConning.get() && reConnectCount <= 3) {
                            LogUtil.d(TAG, "has reConnect " + reConnectCount);
                            initWebSocket();
                            Thread.sleep(++reConnectCount * 200);
                        }
                        // Cleared only on a normal exit; on interrupt, release or startListening
                        // has already cleared the field.
                        wsSocketReconnectThread = null;
                    } catch (Exception err) {
                        LogUtil.d(TAG, "has interrupt " + reConnectCount);
                    }
                    LogUtil.d(TAG, "has reConnect done " + reConnectCount + " is conn: " + isConn());
                });
                wsSocketReconnectThread.start();
            } catch (Exception err) {
                err.printStackTrace();
            }
            AppMethodBeat.o(13511);
            return;
        }
        AppMethodBeat.o(13511);
    }

    /**
     * Private, so getInstance is the only way to obtain the manager; the socket listener is built
     * once here.
     */
    private VoiceManager() {
        AppMethodBeat.i(13471);
        createVoiceRecognizer();
        AppMethodBeat.o(13471);
    }

    /**
     * 初始化
     *
     * @param listener 返回回调函数
     */
    public void initAstConfig(final Map<String, Object> userInfo, boolean isNoAutoStop, final VoiceListener listener) {
        if (PatchProxy.proxy(new Object[]{userInfo, new Byte(isNoAutoStop ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 41415, new Class[]{Map.class, Boolean.TYPE, VoiceListener.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13482);
        // connectAfterSuccess is false, so only the config is fetched and applied.
        requestAstConfig(userInfo, listener, false, isNoAutoStop);
        AppMethodBeat.o(13482);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41414, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13481);
        LogUtil.d(TAG, "release ");
        try {
            // Tears down in order: queued frames and the result timer, the recorder, the socket
            // and listener, the executors (shutdownNow interrupts running tasks), then the
            // reconnect thread. The manager stays usable, since startVoiceRecognize resets
            // isRelease.
            cacheByteList.clear();
            removeDelayHandler(timeoutForResult);
            releaseRecoding();
            releaseWebSocket();
            // The cast holds because the getters build these through createThreadPool.
            if (workExecutor != null) {
                ((ThreadPoolExecutor) workExecutor).shutdownNow();
                workExecutor = null;
            }
            if (sendMsgExecutor != null) {
                ((ThreadPoolExecutor) sendMsgExecutor).shutdownNow();
                sendMsgExecutor = null;
            }
            if (webSocketSendExecutor != null) {
                ((ThreadPoolExecutor) webSocketSendExecutor).shutdownNow();
                webSocketSendExecutor = null;
            }
            if (wsSocketReconnectThread != null) {
                wsSocketReconnectThread.interrupt();
                wsSocketReconnectThread = null;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        AppMethodBeat.o(13481);
    }

    /**
     * 取消录音
     */
    public void cancelRecognizer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41413, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13479);
        LogUtil.d(TAG, "cancelRecognizer ");
        // The flag is set before notifying, so parseResult, sendMsg, sendAudioData and
        // timeoutForResult already ignore the session when VOICE_CANCEL arrives. The socket stays
        // open; only capture stops.
        isCancel.set(true);
        if (listener != null) {
            listener.onResult(VoiceManager.VOICE_CANCEL, "cancel", null);
        }
        stopListening();
        removeDelayHandler(timeoutForResult);
        AppMethodBeat.o(13479);
    }

    /**
     * Starts a session with punctuation, no-auto-stop and cache mode all off, so capture begins
     * only when the caller calls startListening.
     */
    public void startVoiceRecognize(Context context, VoiceListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 41408, new Class[]{Context.class, VoiceListener.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13472);
        startVoiceRecognize(context, false, false, false, listener);
        AppMethodBeat.o(13472);
    }

    public void setUsePunctuation(boolean usePunctuation) {
        this.usePunctuation = usePunctuation;
    }

    /**
     * Read on every chunk and when capture stops, so a change mid-session switches between
     * queueing and direct sending from the next chunk.
     */
    public void setUseCacheAudio(boolean useCacheAudio) {
        this.useCacheAudio = useCacheAudio;
    }

    public void checkAndRequestPermissions(Context context, List<String> missPermissionList) {
        if (PatchProxy.proxy(new Object[]{context, missPermissionList}, this, changeQuickRedirect, false, 41444, new Class[]{Context.class, List.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13548);
        // Asks only when something is missing and the context is an Activity; any other context
        // gets no prompt.
        if (missPermissionList.size() > 0 && context != null && context instanceof Activity) {
            String[] missArray = missPermissionList.toArray(new String[missPermissionList.size()]);
            PermissionsDispatcher.requestPermissions((Activity) context, REQUEST_VOICE_ASK_MISS, missArray);
        }
        AppMethodBeat.o(13548);
    }

    public void setNoAutoStop(boolean noAutoStop) {
        this.noAutoStop = noAutoStop;
    }

    /**
     * Resets the session in order: options, release of the previous session, listener, a fresh
     * trace id and socket URL, then isRelease cleared. With the record permission granted it opens
     * the socket and, in cache mode, starts capture at once. Without it, the permission is
     * requested and VOICE_E_NO_PERMISSION is reported.
     */
    public void startVoiceRecognize(Context context, boolean usePunctuation, boolean noAutoStop, boolean useCacheAudio, VoiceListener listener) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(usePunctuation ? (byte) 1 : (byte) 0), new Byte(noAutoStop ? (byte) 1 : (byte) 0), new Byte(useCacheAudio ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 41409, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, VoiceListener.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(13475);
        setUsePunctuation(usePunctuation);
        setNoAutoStop(noAutoStop);
        setUseCacheAudio(useCacheAudio);
        // release() nulls listener, so the new listener must be assigned after it.
        release();
        this.listener = listener;
        sendTraceId = generateUUID(UUID.randomUUID().toString());
        mCtripAsrUrl = mCtripDefaultUrl + "/id=" + sendTraceId;
        isRelease = false;
        List<String> missPermission = checkPermission(context);
        if (SearchCommonHelper.isCollectionNotEmpty(missPermission)) {
            checkAndRequestPermissions(context, missPermission);
            if (missPermission.size() == 1) {
                if (listener != null) {
                    listener.onFailed(VoiceManager.VOICE_E_NO_PERMISSION, missPermission.get(0));
                }
            }
        } else {
            hasVoicePermission = true;
            initWebSocket();
            if (useCacheAudio) {
                startListening();
            }
        }
        AppMethodBeat.o(13475);
    }

    /**
     * 开始录音
     */
    public void startListening() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41411, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13477);
        // Clearing isConning ends a running reconnect loop, and the thread is also interrupted.
        // Leftover results, the result timer and queued frames from an earlier run are cleared
        // before capture starts.
        isConning.set(false);
        endResult = "";
        tempResult = "";
        if (wsSocketReconnectThread != null) {
            wsSocketReconnectThread.interrupt();
            wsSocketReconnectThread = null;
        }
        removeDelayHandler(timeoutForResult);
        cacheByteList.clear();
        startRecognizerListening();
        // The silence timer starts with capture, so SILENCE_TIMEOUT counts from here.
        delayCheckSilence();
        AppMethodBeat.o(13477);
    }

    private void startRecognizerListening() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41420, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13489);
        // VOICE_START follows startRecording however it returned; actual recording begins later on
        // a worker thread.
        startRecording();
        if (listener != null) {
            listener.onResult(VoiceManager.VOICE_START, "starting", null);
        }
        AppMethodBeat.o(13489);
    }

    /**
     * 停止录音
     */
    public void stopListening() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41412, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(13478);
        LogUtil.d(TAG, "stopListening");
        // Only flags the loop. It notices on its next iteration, flushes the tail and calls
        // stopRecoding, which sends FINISH.
        isRecording.set(false);
        removeSilence();
        AppMethodBeat.o(13478);
    }

}
