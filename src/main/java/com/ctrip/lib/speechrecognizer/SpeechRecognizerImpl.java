/*
 * Turns live microphone audio into streamed speech-recognition results. AudioRecorder callbacks
 * feed buffers into a per-recording AudioRecordCache. Full segments are sent as Base64 voice
 * messages through WebSocketManager, and the text the server returns is merged and passed to the
 * RecognizerListener on the callback executor. The public calls init, startRecord, stopRecord and
 * destroy run on the work executor and hand the real work to the current state object, which
 * setRecognizerState can replace. The isRecognizing flag decides which of two paths delivers the
 * final result: a server sectionEnd message, or a check run 3 seconds after stopRecord.
 */
package com.ctrip.lib.speechrecognizer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.listener.AudioPlayListener;
import com.ctrip.lib.speechrecognizer.listener.AudioRecordListener;
import com.ctrip.lib.speechrecognizer.listener.OnCacheSgementFullListener;
import com.ctrip.lib.speechrecognizer.listener.RecognizerListener;
import com.ctrip.lib.speechrecognizer.logtrace.LogTraceUtils;
import com.ctrip.lib.speechrecognizer.model.RecognizerResult;
import com.ctrip.lib.speechrecognizer.model.ResultMsg;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.BaseRecognizerState;
import com.ctrip.lib.speechrecognizer.state.InitializationState;
import com.ctrip.lib.speechrecognizer.state.RecognizerState;
import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.state.StartRecordingState;
import com.ctrip.lib.speechrecognizer.state.StopRecordingState;
import com.ctrip.lib.speechrecognizer.state.UninitializedState;
import com.ctrip.lib.speechrecognizer.utils.AudioRecordCache;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.ctrip.lib.speechrecognizer.utils.StringUtils;
import com.ctrip.lib.speechrecognizer.utils.ThreadPoolHandler;
import com.ctrip.lib.speechrecognizer.utils.ThreadUtils;
import com.ctrip.lib.speechrecognizer.v2.util.DebugLog;
import com.ctrip.lib.speechrecognizer.ws.WSMsgListener;
import com.ctrip.lib.speechrecognizer.ws.WebSocketManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Acts as the single hub for every event source: WebSocket messages, recorder callbacks, player
 * callbacks and cache-full notifications all land here and are turned into RecognizerListener
 * calls.
 */
public class SpeechRecognizerImpl extends SpeechRecognizer
        implements WSMsgListener, AudioRecordListener, AudioPlayListener, OnCacheSgementFullListener {

    /**
     * Passed to every PatchProxy.proxy check in this class. When a check reports isSupported, the
     * method returns at once, or returns the proxy's result, and the rest of its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 状态机中的当前状态
     */
    private BaseRecognizerState mCurrentState;

    /**
     * Text committed so far for the current recording, built from sentence-end updates in
     * onMsgReceive. onRecordStart and startRecord reset it to "".
     */
    private String recognizerResult;
    /**
     * Read inside the class-level lock of each notify task; while it is null, events are logged
     * and dropped.
     */
    private RecognizerListener recognizerListener;
    /**
     * Its session id is the reference that incoming results and delayed final checks are compared
     * against, so a stale session's text is filtered out.
     */
    private AudioRecorder recorder;
    private AudioPlayer player;
    /**
     * Created anew in onRecordStart and set to null in onRecordEnd. Pushes happen on the send
     * executor, so a buffer that arrives after the reset is skipped by the null check.
     */
    private AudioRecordCache recordCache;
    /**
     * Sequence number put on each voice message. The value read before the increment is the one
     * sent, so the first message of a recording carries 0.
     */
    private AtomicInteger recordSgementSection;
    /**
     * Set true only after a successful startRecord. compareAndSet(true, false) in onMsgReceive and
     * in notifyFinalResultIfNeed means whichever runs first delivers the final result, and the
     * other does nothing.
     */
    private AtomicBoolean isRecognizing;

    /**
     * Keeps the application context rather than the caller's context. The instance registers
     * itself as the WebSocket message listener and as listener of its own recorder and player, and
     * starts in UninitializedState.
     */
    public SpeechRecognizerImpl(Context context) {
        AppMethodBeat.i(6266);
        CommonUtils.setContext(context.getApplicationContext());
        WebSocketManager.getInstance().setMsgListener(this);
        this.mCurrentState = new UninitializedState(this);
        recordSgementSection = new AtomicInteger(0);
        isRecognizing = new AtomicBoolean(false);
        recorder = new AudioRecorder();
        recorder.setRecordListener(this);

        player = new AudioPlayer();
        player.setListener(this);
        AppMethodBeat.o(6266);
    }

    /**
     * Fallback delivery of the final result: it reuses recognizerResult as it stands. Example: if
     * a sectionEnd message already flipped isRecognizing to false, the compareAndSet fails and no
     * second final result is sent.
     */
    private void notifyFinalResultIfNeed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11370,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6318);
        DebugLog.log("notifyFinalResultIfNeed:" + isRecognizing.get());
        if (isRecognizing.compareAndSet(true, false)) {
            DebugLog.log("notifyFinalResultIfNeed--->do");
            // The session is read from the recorder now, not from the value captured at stop time;
            // notifyFinalResult later filters on the same id.
            String session = recorder == null ? null : this.recorder.getSessionId();
            RecognizerResult result = new RecognizerResult();
            result.setResult(recognizerResult);
            notifyFinalResult(session, result);
            LogTraceUtils.logOnResult(session, recognizerResult, true, true);
        }
        AppMethodBeat.o(6318);
    }

    /**
     * Moves the push off the recorder's callback thread onto the send executor. The cache field is
     * read when the task runs, not when it is queued.
     */
    private void pushRecordBufferToCache(final byte[] buffer) {
        if (PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 11368,
                new Class[]{byte[].class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6313);
        ThreadPoolHandler.getSendMsgExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11374,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6218);
                if (recordCache != null) {
                    recordCache.push(buffer);
                }
                AppMethodBeat.o(6218);
            }
        });
        AppMethodBeat.o(6313);
    }

    /**
     * Sends one voice message tagged with the current section number. With isEnd true it sends a
     * null payload as the end marker. Otherwise it pops up to targetBytesLength bytes from the
     * cache and sends them as Base64.
     */
    private void sendVoiceMsg(int targetBytesLength, boolean isEnd) {
        if (PatchProxy.proxy(new Object[]{new Integer(targetBytesLength), new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11369,
                new Class[]{Integer.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(6315);
        String sessionId = recorder != null ? recorder.getSessionId() : "";
        // Falls back to 0 if the counter is null, but the increments below still dereference the
        // field directly.
        int section = recordSgementSection != null ? recordSgementSection.get() : 0;
        if (isEnd) {
            String bizType = CommonUtils.getBizType();
            String uid = CommonUtils.getUid();
            // The end marker uses up a section number as well. Example: after audio sections 0, 1
            // and 2 the end message is sent as section 3.
            recordSgementSection.getAndIncrement();
            DebugLog.log("send end voice message");
            WebSocketManager.getInstance().sendVoiceMsg(bizType, uid, sessionId, section, true, null);
        } else {
            int readLength = targetBytesLength;
            // Zero bytes requested means nothing to send, and the counter is left unchanged.
            if (readLength == 0) {
                AppMethodBeat.o(6315);
                return;
            }

            if (!recorder.isRunning()) {
                //录音结束不再发送
                AppMethodBeat.o(6315);
                return;
            }
            // The pop may return null or an empty array. Only a non-empty buffer is sent and
            // advances the section counter, so section numbers have no gaps.
            final byte[] buffer = recordCache.pop(readLength);
            if (buffer != null && buffer.length > 0) {
                String bizType = CommonUtils.getBizType();
                String uid = CommonUtils.getUid();
                recordSgementSection.getAndIncrement();
                // NO_WRAP keeps the Base64 text on one line, with no inserted newlines, so it fits
                // inside a single message field.
                String audioBase64 = Base64.encodeToString(buffer, Base64.NO_WRAP);
                DebugLog.log("send normal voice message");
                WebSocketManager.getInstance().sendVoiceMsg(bizType, uid, sessionId, section, false, audioBase64);
            }
        }
        AppMethodBeat.o(6315);
    }

    /**
     * Spelling variant kept for the interface; it only forwards to destroy.
     */
    @Override
    public void destory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11351,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6283);
        destroy();
        AppMethodBeat.o(6283);
    }

    /**
     * Queued on the same work executor as init, startRecord and stopRecord rather than run on the
     * caller's thread.
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11350,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6282);
        LogUtils.i("enter destroy method;");
        ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11378,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6235);
                // The current state decides how to release the recorder and player.
                mCurrentState.destory(recorder, player);
                // Clearing the flag makes a pending 3-second check from stopRecord, or a late
                // sectionEnd, skip final delivery.
                isRecognizing.set(false);
                AppMethodBeat.o(6235);
            }
        });
        AppMethodBeat.o(6282);
    }

    /**
     * Plain field read with no lock; tasks on the work executor may replace the state at the same
     * moment.
     */
    public BaseRecognizerState getRecognizerState() {
        return this.mCurrentState;
    }

    /**
     * Maps the internal state to the public SDKState using both the enum value and, for UNDERWAY,
     * the concrete state class. Example: UNDERWAY in a StopRecordingState reports STOP_RECODING.
     * Any case not matched, such as PLAYING, returns null.
     */
    @Override
    public SDKState getSDKState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11349,
                new Class[0]);
        if (proxyResult.isSupported) {
            return (SDKState) proxyResult.result;
        }
        AppMethodBeat.i(6281);
        if (mCurrentState.getRecognizerState() == RecognizerState.UNINITIALIZED) {
            AppMethodBeat.o(6281);
            return SDKState.UNINITIALIZED;
        }
        if (mCurrentState.getRecognizerState() == RecognizerState.INITIALIZED) {
            AppMethodBeat.o(6281);
            return SDKState.INITIALIZED;
        }
        if (mCurrentState.getRecognizerState() == RecognizerState.RECODING) {
            AppMethodBeat.o(6281);
            return SDKState.RECODING;
        }
        if (mCurrentState.getRecognizerState() == RecognizerState.RECODING) {
            AppMethodBeat.o(6281);
            return SDKState.RECODING;
        }
        // An UNDERWAY InitializationState is reported as RECODING, not as a distinct public state.
        if (mCurrentState.getRecognizerState() == RecognizerState.UNDERWAY && mCurrentState instanceof InitializationState) {
            AppMethodBeat.o(6281);
            return SDKState.RECODING;
        }
        if (mCurrentState.getRecognizerState() == RecognizerState.UNDERWAY && mCurrentState instanceof StartRecordingState) {
            AppMethodBeat.o(6281);
            return SDKState.START_RECODING;
        }
        if (mCurrentState.getRecognizerState() == RecognizerState.UNDERWAY && mCurrentState instanceof StopRecordingState) {
            AppMethodBeat.o(6281);
            return SDKState.STOP_RECODING;
        }

        AppMethodBeat.o(6281);
        return null;
    }

    /**
     * Asynchronous: the call returns at once, and callBack later runs on the work executor thread,
     * either from this guard or from the state's own init.
     */
    @Override
    public void init(final SRConfig config, final ResultCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{config, callBack}, this, changeQuickRedirect, false, 11344,
                new Class[]{SRConfig.class, ResultCallBack.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6270);
        LogUtils.i("enter init method; config = " + config);

        ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11372,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6208);
                // Already initialized, recording or playing counts as initialized. The caller gets
                // ErrorCode.INITIALIZED with null data, and the state is not touched.
                if (mCurrentState.getRecognizerState() == RecognizerState.INITIALIZED ||
                        mCurrentState.getRecognizerState() == RecognizerState.RECODING
                        || mCurrentState.getRecognizerState() == RecognizerState.PLAYING
                ) {
                    if (callBack != null) {
                        callBack.onResult(ErrorCode.INITIALIZED, null, null);
                    }
                    AppMethodBeat.o(6208);
                    return;
                }

                mCurrentState.init(config, callBack);
                AppMethodBeat.o(6208);
            }
        });
        AppMethodBeat.o(6270);
    }

    /**
     * Synchronous and answers true only for RECODING; UNDERWAY transitions around start and stop
     * return false even though getSDKState may report a recording state.
     */
    @Override
    public boolean isRecording() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11348,
                new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        AppMethodBeat.i(6278);
        LogUtils.i("enter isRecording method;");
        boolean isRecording = mCurrentState.getRecognizerState() == RecognizerState.RECODING;
        AppMethodBeat.o(6278);
        return isRecording;
    }


    /**
     * Every notify method follows this pattern. The listener call is posted to the callback
     * executor and made while holding the SpeechRecognizerImpl.class lock, so listener calls from
     * all instances are serialized and never run on the caller's thread.
     */
    public void notifyBeginOfSpeech(final String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 11353,
                new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6286);
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11380,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6245);
                synchronized (SpeechRecognizerImpl.class) {
                    LogUtils.i("will notifyBeginOfSpeech; listener = " + recognizerListener);
                    // The trace is logged even when no listener is set.
                    LogTraceUtils.logOnBeginOfSpeech(sessionId);
                    if (recognizerListener != null) {
                        recognizerListener.onBeginOfSpeech(sessionId);
                    }
                }
                AppMethodBeat.o(6245);
            }
        });
        AppMethodBeat.o(6286);
    }

    /**
     * Receives the recorded file path that onRecordEnd obtained from the recorder, and passes it
     * on to both the trace log and the listener.
     */
    public void notifyEndOfSpeech(final String sessionId, final String audioPath) {
        if (PatchProxy.proxy(new Object[]{sessionId, audioPath}, this, changeQuickRedirect, false, 11354,
                new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6288);
        DebugLog.log("notifyEndOfSpeech");
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11381,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6248);
                synchronized (SpeechRecognizerImpl.class) {
                    LogUtils.i("will notifyEndOfSpeech; listener = " + recognizerListener);
                    LogTraceUtils.logOnEndOfSpeech(sessionId, audioPath);
                    if (recognizerListener != null) {
                        recognizerListener.onEndOfSpeech(sessionId, audioPath);
                    }
                }
                AppMethodBeat.o(6248);
            }
        });
        AppMethodBeat.o(6288);
    }

    /**
     * Used for recorder, WebSocket send and state-machine failures alike, and also for the
     * incomplete-session warning raised in startRecord.
     */
    public void notifyError(final String sessionId, final ErrorCode errCode) {
        if (PatchProxy.proxy(new Object[]{sessionId, errCode}, this, changeQuickRedirect, false, 11355,
                new Class[]{String.class, ErrorCode.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6289);
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11382,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6251);
                synchronized (SpeechRecognizerImpl.class) {
                    LogUtils.i("will notifyError; listener = " + recognizerListener +
                            ", errorcode = " + errCode);
                    LogTraceUtils.logOnError(sessionId, errCode);
                    if (recognizerListener != null) {
                        recognizerListener.onError(sessionId, errCode);
                    }
                }
                AppMethodBeat.o(6251);
            }
        });
        AppMethodBeat.o(6289);
    }

    /**
     * The session check happens inside the posted task, so it compares against the recorder's
     * session at delivery time. A result from an earlier recording that arrives after a new start
     * is dropped.
     */
    public void notifyFinalResult(final String sessionId, final RecognizerResult result) {
        if (PatchProxy.proxy(new Object[]{sessionId, result}, this, changeQuickRedirect, false, 11357,
                new Class[]{String.class, RecognizerResult.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6291);
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11373,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6216);
                synchronized (SpeechRecognizerImpl.class) {
                    LogUtils.i("will notifyFinalResult; listener = " + recognizerListener);
                    if (recorder != null) {
                        DebugLog.log("record sid:" + recorder.getSessionId() + "===>wsid:" + sessionId);
                    }
                    // When there is no recorder, the check is skipped and the result passes
                    // through.
                    if (recorder != null && !StringUtils.isEquals(recorder.getSessionId(), sessionId)) {
                        LogUtils.i("will Intercept result");
                        AppMethodBeat.o(6216);
                        return;
                    }
                    DebugLog.log("notifyFinalResult--->do");
                    if (recognizerListener != null) {
                        recognizerListener.onFinalResult(sessionId, result);
                    }
                }
                AppMethodBeat.o(6216);
            }
        });
        AppMethodBeat.o(6291);
    }

    /**
     * Interim results use the same session filter as final results, so text from an earlier
     * session never reaches the listener once a new session has started.
     */
    public void notifyResult(final String sessionId, final RecognizerResult partialResult) {
        if (PatchProxy.proxy(new Object[]{sessionId, partialResult}, this, changeQuickRedirect, false, 11356,
                new Class[]{String.class, RecognizerResult.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6290);
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11383,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6259);
                synchronized (SpeechRecognizerImpl.class) {
                    LogUtils.i("will notifyResult; listener = " + recognizerListener);
                    if (recorder != null && !StringUtils.isEquals(recorder.getSessionId(), sessionId)) {
                        LogUtils.i("will Intercept result");
                        AppMethodBeat.o(6259);
                        return;
                    }
                    if (recognizerListener != null) {
                        recognizerListener.onResult(sessionId, partialResult);
                    }
                }
                AppMethodBeat.o(6259);
            }
        });
        AppMethodBeat.o(6290);
    }

    /**
     * The volume arrives already truncated to int by onRecordVolume. Unlike the other
     * notifications it is not written to the trace log.
     */
    public void notifyVolume(final String sessionId, final int volume) {
        if (PatchProxy.proxy(new Object[]{sessionId, new Integer(volume)}, this, changeQuickRedirect, false, 11352,
                new Class[]{String.class, Integer.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(6284);
        ThreadPoolHandler.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11379,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6242);
                synchronized (SpeechRecognizerImpl.class) {
                    LogUtils.i("will notifyVolume; listener = " + recognizerListener);
                    if (recognizerListener != null) {
                        recognizerListener.onVolumeChanged(sessionId, volume);
                    }
                }
                AppMethodBeat.o(6242);
            }
        });
        AppMethodBeat.o(6284);
    }

    /**
     * Handles two message types. A "config" message sets the segment size, and a "voice" message
     * carries recognized text. Messages whose respCode is not 200, or whose respType is empty, are
     * logged or ignored. Any exception during parsing or dispatch is logged, and the message is
     * dropped.
     */
    @Override
    public void onMsgReceive(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 11358,
                new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6294);
        try {
            JSONObject json = new JSONObject(msg);
            int code = json.optInt("respCode");
            if (code != 200) {
                LogUtils.e("ws server response error, code = " + code);
                AppMethodBeat.o(6294);
                return;
            }
            String respType = json.optString("respType");
            if (TextUtils.isEmpty(respType)) {
                AppMethodBeat.o(6294);
                return;
            }
            if (TextUtils.equals(respType, "config")) {
                JSONObject result = json.optJSONObject("result");
                // The size arrives as a string. Only positive values replace the segment buffer
                // size, which takes effect for the next onRecordStart cache and for each
                // onSgementFull read. Example: sectionSize "1280" gives a 3840-byte cache on the
                // next recording.
                int sgementSize = StringUtils.toInt(result.optString("sectionSize"));
                if (sgementSize > 0) {
                    CommonUtils.setSegmentBufferSize(sgementSize);
                }
            } else if (TextUtils.equals(respType, "voice")) {
                JSONObject result = json.optJSONObject("result");
                result.optString("buCode");
                String sessionId = result.optString("uuid");
                result.optString("section");
                String partialResult = result.optString("result");
                boolean isSentenceEnd = result.optBoolean("sentenceEnd");
                //buCode	业务标识
                //uuid	session id
                //section	分片编号
                //result	本次分片识别结果
                //sectionEnd	分段结束标识
                //sentenceEnd	当前语句（段）结束标识
                boolean isSectionEnd = result.optBoolean("sectionEnd");
                // A text update with sentenceEnd true is appended to recognizerResult for good.
                // Otherwise it is only shown after the stored text and not kept. Example: stored
                // "Hello. " plus interim "how" is shown as "Hello. how". A later sentenceEnd "how
                // are you." stores "Hello. how are you.". An empty text with sectionEnd true still
                // notifies the accumulated text. Text of another session is dropped before it is
                // stored.
                boolean isCurrentSession = recorder == null || StringUtils.isEquals(recorder.getSessionId(), sessionId);
                if (isCurrentSession && (!StringUtils.isEmpty(partialResult) || isSectionEnd)) {
                    if (isSentenceEnd) {
                        // Sentence-end text is committed first, so the notification shows the full
                        // committed text.
                        recognizerResult += partialResult;
                        partialResult = recognizerResult;
                    } else {
                        partialResult = recognizerResult + partialResult;
                    }
                    RecognizerResult recResult = new RecognizerResult();
                    recResult.setResult(partialResult);
                    notifyResult(sessionId, recResult);
                    LogTraceUtils.logOnResult(sessionId, partialResult, false, false);
                    DebugLog.log("onMsgReceive:" + isSectionEnd + "," + isRecognizing.get());
                    String recorderSessionId = recorder != null ? recorder.getSessionId() : "";
                    // Final delivery also needs the message's session to equal the recorder's
                    // session. With no recorder the comparison is against "", so no final result
                    // comes from this path unless the message's session id is also empty.
                    if (isSectionEnd && TextUtils.equals(sessionId, recorderSessionId) && isRecognizing.compareAndSet(true, false)) {
                        DebugLog.log("onMsgReceive---->do");
                        notifyFinalResult(sessionId, recResult);
                        LogTraceUtils.logOnResult(sessionId, partialResult, true, false);
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged, and the failed message has no further effect.
            LogUtils.e("onMsgReceive throw exception, msg = " + e.getMessage());
        }
        AppMethodBeat.o(6294);
    }


    /**
     * Reports a finished playback as successful to the current state's termination listener, if
     * that state has one.
     */
    @Override
    public void onPlayEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11365,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6309);
        if (mCurrentState != null && mCurrentState.getTerminationListener() != null) {
            mCurrentState.getTerminationListener().onPlayTermination(true);
        }
        AppMethodBeat.o(6309);
    }

    /**
     * Reports playback failure with false through the same termination listener used by onPlayEnd.
     */
    @Override
    public void onPlayError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11366,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6311);
        if (mCurrentState != null && mCurrentState.getTerminationListener() != null) {
            mCurrentState.getTerminationListener().onPlayTermination(false);
        }
        AppMethodBeat.o(6311);
    }

    /**
     * Nothing happens on playback start.
     */
    @Override
    public void onPlayStart() {
    }

    /**
     * Pushes the whole buffer array; offset and len are not used here.
     */
    @Override
    public void onRecordBuffer(String sessionId, byte[] buffer, int offset, int len) {
        if (PatchProxy.proxy(new Object[]{sessionId, buffer, new Integer(offset), new Integer(len)}, this, changeQuickRedirect, false, 11360,
                new Class[]{String.class, byte[].class, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(6297);
        pushRecordBufferToCache(buffer);
        AppMethodBeat.o(6297);
    }

    /**
     * Runs the end-of-recording sequence in order: flush any cached bytes, send the end marker,
     * detach the cache, then notify end of speech. The flush comes before the end marker, so the
     * server sees all audio sections before the end flag.
     */
    @Override
    public void onRecordEnd(String sessionId, String filePath) {
        if (PatchProxy.proxy(new Object[]{sessionId, filePath}, this, changeQuickRedirect, false, 11363,
                new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6305);
        DebugLog.log("onRecordEnd");
        if (recordCache != null && recordCache.getBytesActualLength() > 0) {
            int readLength = recordCache.getBytesActualLength();
            sendVoiceMsg(readLength, false);
        }

        // The end marker is sent whether or not a flush happened.
        sendVoiceMsg(0, true);

        // Detaching the listener and clearing the field stops later onSgementFull sends and makes
        // queued pushes skip.
        if (recordCache != null) {
            recordCache.setRecordCacheListener(null);
            recordCache = null;
        }

        notifyEndOfSpeech(sessionId, filePath);
        AppMethodBeat.o(6305);
    }

    /**
     * Reports the error to the app and then tells the current state that recording ended
     * unsuccessfully, so the state machine can leave the recording state.
     */
    @Override
    public void onRecordError(String sessionId, ErrorCode errCode) {
        if (PatchProxy.proxy(new Object[]{sessionId, errCode}, this, changeQuickRedirect, false, 11361,
                new Class[]{String.class, ErrorCode.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6299);
        notifyError(sessionId, errCode);
        if (mCurrentState != null && mCurrentState.getTerminationListener() != null) {
            mCurrentState.getTerminationListener().onRecordTermination(false);
        }
        AppMethodBeat.o(6299);
    }

    /**
     * Prepares a fresh recording. It clears the committed text, restarts section numbering at 0,
     * creates a new cache and reports begin of speech.
     */
    @Override
    public void onRecordStart(String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 11362,
                new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6303);
        recognizerResult = "";
        recordSgementSection.set(0);

        // The cache holds three segments. Example: with a segment size of 1280 bytes the cache is
        // 3840 bytes, and onSgementFull sends 1280 at a time.
        int cacheSize = CommonUtils.getSegmentBufferSize() * 3;
        recordCache = new AudioRecordCache(cacheSize);
        recordCache.setRecordCacheListener(this);

        notifyBeginOfSpeech(sessionId);
        AppMethodBeat.o(6303);
    }

    @Override
    public void onRecordVolume(String sessionId, double vol) {
        if (PatchProxy.proxy(new Object[]{sessionId, new Double(vol)}, this, changeQuickRedirect, false, 11364,
                new Class[]{String.class, Double.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(6307);
        notifyVolume(sessionId, (int) vol);
        AppMethodBeat.o(6307);
    }

    /**
     * WebSocket send failures go to the listener as errors; the state and isRecognizing are left
     * unchanged.
     */
    @Override
    public void onSendMsgError(String sessionId, ErrorCode errCode) {
        if (PatchProxy.proxy(new Object[]{sessionId, errCode}, this, changeQuickRedirect, false, 11359,
                new Class[]{String.class, ErrorCode.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6295);
        notifyError(sessionId, errCode);
        AppMethodBeat.o(6295);
    }

    /**
     * Called by the recordCache this instance registered with in onRecordStart. It sends one
     * segment-size chunk, whose size is read at send time and may have been changed by a config
     * message.
     */
    @Override
    public void onSgementFull() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11367,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6312);
        int readLength = CommonUtils.getSegmentBufferSize();

        sendVoiceMsg(readLength, false);
        AppMethodBeat.o(6312);
    }

    /**
     * Assigned directly, outside the class-level lock that the notify tasks hold; those tasks read
     * the field when they run.
     */
    @Override
    public void setRecognizerListener(RecognizerListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 11345,
                new Class[]{RecognizerListener.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6271);
        LogUtils.i("enter setRecognizerListener method; listener = " + listener);
        recognizerListener = listener;
        AppMethodBeat.o(6271);
    }

    /**
     * Replaces the state object that every public call delegates to; no lock or check is applied.
     */
    public void setRecognizerState(BaseRecognizerState recognizerState) {
        this.mCurrentState = recognizerState;
    }

    /**
     * Asynchronous. The call returns at once, and the state's startRecord runs on the work
     * executor.
     */
    @Override
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11346,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6275);
        LogUtils.i("enter startRecord method;");
        ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11375,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6221);
                // A previous recognition that has not yet delivered its final result blocks a new
                // start with WARN_HAVE_INCOMPLETE_SESSION, so two sessions never overlap.
                if (isRecognizing.get()) {
                    notifyError(recorder != null ? recorder.getSessionId() : "", ErrorCode.WARN_HAVE_INCOMPLETE_SESSION);
                    AppMethodBeat.o(6221);
                    return;
                }
                recognizerResult = "";
                // A null result leaves isRecognizing false and reports nothing to the listener.
                ResultMsg msg = mCurrentState.startRecord(recorder);
                if (msg != null) {
                    if (msg.getErrorCode() != ErrorCode.SUCCESS) {
                        notifyError(msg.getSessionId(), msg.getErrorCode());
                        LogTraceUtils.logStartRecord("Failed", msg.getErrorCode());
                    } else {
                        // Set only on success, which lets both final-delivery paths fire once for
                        // this session.
                        isRecognizing.set(true);
                        LogTraceUtils.logStartRecord("Success", null);
                    }
                }
                AppMethodBeat.o(6221);
            }
        });
        AppMethodBeat.o(6275);
    }

    /**
     * Asynchronous. On success it schedules a fallback that delivers the committed text as the
     * final result if the server has not sent sectionEnd within 3000 ms.
     */
    @Override
    public void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11347,
                new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6277);
        LogUtils.i("enter stopRecord method;");
        ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11376,
                        new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(6231);
                // The session is captured before stopping, so the delayed task can tell whether a
                // newer recording has started in the meantime.
                String session = recorder != null ? recorder.getSessionId() : "";
                ErrorCode ret = mCurrentState.stopRecord(recorder);
                if (ret != ErrorCode.SUCCESS) {
                    notifyError(session, ret);
                    LogTraceUtils.logStopRecord("Failed", ret);
                } else {
                    LogTraceUtils.logStopRecord("Success", null);
                    // If the server has not sent the final result after the delay, deliver the accumulated text
                    ThreadUtils.runOnBackgroundThread(new SidRunnable(session) {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11377,
                                    new Class[0]).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(6228);
                            // The fallback is skipped only when both ids are non-empty and differ,
                            // meaning a new recording has started. Example: captured "a", current
                            // "b" means skip; captured "a", current "a" means deliver.
                            String currentSessionId = recorder == null ? "" : recorder.getSessionId();
                            DebugLog.log("current sid:" + currentSessionId + " ---> " + sid);
                            if (!TextUtils.isEmpty(currentSessionId) && !TextUtils.isEmpty(sid) && !TextUtils.equals(sid, currentSessionId)) {
                                AppMethodBeat.o(6228);
                                return;
                            }
                            DebugLog.log("stopRecord to notifyFinalResultIfNeed");
                            notifyFinalResultIfNeed();
                            AppMethodBeat.o(6228);
                        }
                    }, 3 * 1000);
                }
                AppMethodBeat.o(6231);
            }
        });
        AppMethodBeat.o(6277);
    }

    /**
     * Carries the session id captured when the task was created into a Runnable that runs later,
     * so the delayed check can compare it with the current session.
     */
    public abstract static class SidRunnable implements Runnable {
        protected String sid;

        public SidRunnable(String sid) {
            this.sid = sid;
        }
    }
}
