/*
 * Base of the recognizer's state machine. Each concrete state subclasses it, and the recognizer
 * holds one active state, read through getRecognizerState and replaced through setRecognizerState.
 * By default every operation (init, startRecord, stopRecord, startPlay, stopPlay, destory) only
 * logs an error and reports WARN_ILLEGAL_OPERATION, so a subclass overrides the operations it
 * handles differently. createRecognizerState maps a RecognizerState value to a fresh state object,
 * and updateState and updateStateToCurrent install a state on the recognizer. A single-count
 * CountDownLatch lets one thread block in actionWait for up to ten seconds until another thread
 * calls actionNotify, and cleanCountDoanLatch discards the latch so the next wait starts fresh.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.core.AudioPlayer;
import com.ctrip.lib.speechrecognizer.core.AudioRecorder;
import com.ctrip.lib.speechrecognizer.listener.OnTerminationListener;
import com.ctrip.lib.speechrecognizer.logtrace.LogTraceUtils;
import com.ctrip.lib.speechrecognizer.model.ResultMsg;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.ctrip.lib.speechrecognizer.utils.ThreadPoolHandler;
import com.ctrip.lib.speechrecognizer.ws.WebSocketManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 状态机基类
 *
 */
public abstract class BaseRecognizerState implements OnTerminationListener {

    /**
     * Passed to every PatchProxy.proxy call in this class. When the result reports isSupported,
     * the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The recognizer this state acts on. Every state swap and state comparison goes through it, so
     * it must be non-null before checkState, updateState or updateStateToCurrent run.
     */
    protected  SpeechRecognizerImpl mRecognizer;

    /**
     * Returned by getRecognizerState and printed in the error logs. This class never assigns it,
     * so it is null unless a subclass sets it.
     */
    protected RecognizerState mState;

    /**
     * Created lazily with a count of 1 by actionWait and set back to null by cleanCountDoanLatch.
     * Once counted down it stays at zero until it is replaced.
     */
    protected CountDownLatch countDownLatch;

    protected Object lock;

    /**
     * Holds at most one listener, set through setOnTerminationListener.
     */
    private OnTerminationListener terminationListener;

    public BaseRecognizerState(SpeechRecognizerImpl recognizer) {
        AppMethodBeat.i(6484);
        mRecognizer = recognizer;
        lock = new Object();
        AppMethodBeat.o(6484);
    }

    public void actionNotify(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11441, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6504);
        // The count-down is skipped when no latch exists yet or it is already at zero. For
        // example, if actionNotify runs before any actionWait, the latch is still null and the
        // signal is lost, so the later actionWait blocks for the full 10 seconds and returns
        // false.
        if (checkCountDownLatch()){
            countDownLatch.countDown();
        }
        AppMethodBeat.o(6504);
    }

    public boolean actionWait() throws InterruptedException{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11439, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        AppMethodBeat.i(6498);
        // An existing latch is reused. If an earlier wait already counted it down and it was not
        // cleared, the await returns true at once.
        if (countDownLatch == null){
            countDownLatch = new CountDownLatch(1);
        }
        // 最多等待 10 秒
        boolean isSucess = countDownLatch.await(10000L,TimeUnit.MILLISECONDS);
        // isSucess is true when actionNotify counted down within 10000 ms and false on timeout. An
        // interrupt propagates as InterruptedException and skips the exit trace call.
        AppMethodBeat.o(6498);
        return isSucess;
    }

    public boolean checkCountDownLatch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11440, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        AppMethodBeat.i(6501);
        // True only when a latch exists and has not yet been counted down, so actionNotify counts
        // each latch down at most once.
        if (countDownLatch != null && countDownLatch.getCount() > 0){
            AppMethodBeat.o(6501);
            return true;
        }
        AppMethodBeat.o(6501);
        return false;
    }

    /**
     * 检测当前状态是否和识别器内部状态一致
     */
    public synchronized boolean checkState(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11437, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        AppMethodBeat.i(6494);
        // Compares enum values only, so any other state object reporting the same RecognizerState
        // also counts as a match.
        if (mRecognizer.getRecognizerState().getRecognizerState() == getRecognizerState()){
            AppMethodBeat.o(6494);
            return true;
        }else {
            AppMethodBeat.o(6494);
            return false;
        }
    }


    /**
     * 清除当前信号量
     */
    public void cleanCountDoanLatch(){
          // Drops the latch without counting it down. A thread already blocked in actionWait keeps
          // waiting on the old latch until its 10-second timeout, because actionNotify now sees
          // null and does nothing.
          countDownLatch = null;
    }


    public void commonDestory(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11448, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6518);
        // The destroy is traced as SUCCESS before any teardown. The listener is cleared before the
        // socket disconnects, so from this point the recognizer no longer holds the caller's
        // listener.
        LogTraceUtils.logDestory(ErrorCode.SUCCESS);
        mRecognizer.setRecognizerListener(null);
        WebSocketManager.getInstance().disconnect();
        ThreadPoolHandler.destory();
        CommonUtils.release();
        AppMethodBeat.o(6518);
    }

    /**
     * 生成一个新的状态实例
     * @param recognizerState 目标状态
     */
    public BaseRecognizerState createRecognizerState(RecognizerState recognizerState){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recognizerState}, this, changeQuickRedirect, false, 11434, new Class[]{RecognizerState.class});
        if (proxyResult.isSupported) {
            return (BaseRecognizerState) proxyResult.result;
        }
        AppMethodBeat.i(6488);
        // Every call builds a new instance sharing this state's recognizer. A null argument throws
        // NullPointerException at the switch, as any enum switch does.
        switch (recognizerState) {
            case UNDERWAY:{
                BaseRecognizerState state = new UnderwayState(mRecognizer);
                AppMethodBeat.o(6488);
                return state;
            }
            case UNINITIALIZED: {
                BaseRecognizerState state =  new UninitializedState(mRecognizer);
                AppMethodBeat.o(6488);
                return state;
            }
            case INITIALIZED: {
                BaseRecognizerState state =  new  InitializedState(mRecognizer);
                AppMethodBeat.o(6488);
                return state;
            }
            case RECODING:{
                BaseRecognizerState state =   new RecodingState(mRecognizer);
                AppMethodBeat.o(6488);
                return state;
            }
            case PLAYING:{
                BaseRecognizerState state =  new PlayingState(mRecognizer);
                AppMethodBeat.o(6488);
                return state;
            }
        }
        // Any value without a case above falls back to a new UninitializedState.
        BaseRecognizerState state =  new UninitializedState(mRecognizer);
        AppMethodBeat.o(6488);
        return state;
    }

    public void destory(AudioRecorder recorder,AudioPlayer player){
        if (PatchProxy.proxy(new Object[]{recorder, player}, this, changeQuickRedirect, false, 11447, new Class[]{AudioRecorder.class, AudioPlayer.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6514);
        // Default refusal: nothing is released here, and the destroy is traced with
        // WARN_ILLEGAL_OPERATION instead of SUCCESS. The full teardown sequence lives in
        // commonDestory.
        LogUtils.e(mState + " 状态下不能执行 destory 操作");
        LogTraceUtils.logDestory(ErrorCode.WARN_ILLEGAL_OPERATION);
        AppMethodBeat.o(6514);
    }

    public RecognizerState getRecognizerState() {
        return mState;
    }

    public OnTerminationListener getTerminationListener() {
        return terminationListener;
    }

    public void init(SRConfig config, ResultCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{config, callBack}, this, changeQuickRedirect, false, 11442, new Class[]{SRConfig.class, ResultCallBack.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6505);
        // The refusal reaches the caller through the callback, with WARN_ILLEGAL_OPERATION and
        // null for its other two arguments. With a null callback, only the log line records it.
        LogUtils.e(mState + " 状态下不能执行 init 操作");
        if (callBack!=null) {
            callBack.onResult(ErrorCode.WARN_ILLEGAL_OPERATION,null,null);
        }
        AppMethodBeat.o(6505);
    }

    /**
     * Empty by default, so playback termination notices are ignored unless a subclass overrides
     * this.
     */
    @Override
    public void onPlayTermination(boolean success) {
    }

    /**
     * Empty by default, so recording termination notices are ignored unless a subclass overrides
     * this.
     */
    @Override
    public void onRecordTermination(boolean success) {
    }

    public void setOnTerminationListener(OnTerminationListener listener){
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 11438, new Class[]{OnTerminationListener.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6496);
        LogUtils.d("enter addOnTerminationListener method, listener = " + listener);
        // Replaces any earlier listener, since only one is kept. Passing null clears it.
        this.terminationListener = listener;
        AppMethodBeat.o(6496);
    }

    public ErrorCode startPlay(AudioPlayer player, String path){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{player, path}, this, changeQuickRedirect, false, 11445, new Class[]{AudioPlayer.class, String.class});
        if (proxyResult.isSupported) {
            return (ErrorCode) proxyResult.result;
        }
        AppMethodBeat.i(6511);
        // Neither the player nor the path is touched. The caller only gets WARN_ILLEGAL_OPERATION.
        LogUtils.e(mState + " 状态下不能执行 startPlay 操作");
        ErrorCode errorCode = ErrorCode.WARN_ILLEGAL_OPERATION;
        AppMethodBeat.o(6511);
        return errorCode;
    }

    public ResultMsg startRecord(AudioRecorder recorder){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 11443, new Class[]{AudioRecorder.class});
        if (proxyResult.isSupported) {
            return (ResultMsg) proxyResult.result;
        }
        AppMethodBeat.i(6507);
        LogUtils.e(mState + " 状态下不能执行 startRecord 操作");
        // The result carries WARN_ILLEGAL_OPERATION and a null session id, so the caller has no
        // recording session to track.
        ResultMsg result = new ResultMsg();
        result.setErrorCode(ErrorCode.WARN_ILLEGAL_OPERATION);
        result.setSessionId(null);
        AppMethodBeat.o(6507);
        return result;
    }

    public ErrorCode stopPlay(AudioPlayer player){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 11446, new Class[]{AudioPlayer.class});
        if (proxyResult.isSupported) {
            return (ErrorCode) proxyResult.result;
        }
        AppMethodBeat.i(6513);
        // Same refusal pattern as startPlay; the player is left untouched.
        LogUtils.e(mState + " 状态下不能执行 stopPlay 操作");
        ErrorCode errorCode = ErrorCode.WARN_ILLEGAL_OPERATION;
        AppMethodBeat.o(6513);
        return errorCode;
    }

    public ErrorCode stopRecord(AudioRecorder recorder){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 11444, new Class[]{AudioRecorder.class});
        if (proxyResult.isSupported) {
            return (ErrorCode) proxyResult.result;
        }
        AppMethodBeat.i(6510);
        // The recorder is left untouched and only the error code is returned.
        LogUtils.e(mState + " 状态下不能执行 stopRecord 操作");
        ErrorCode errorCode = ErrorCode.WARN_ILLEGAL_OPERATION;
        AppMethodBeat.o(6510);
        return errorCode;
    }

    /**
     * 更新状态机的状态
     * @param newState 新状态
     */
    public void updateState(BaseRecognizerState newState) {
        if (PatchProxy.proxy(new Object[]{newState}, this, changeQuickRedirect, false, 11436, new Class[]{BaseRecognizerState.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6492);
        // The previous state is read for the log before the swap. A null newState throws
        // NullPointerException here, so the recognizer keeps its old state.
        LogUtils.d("enter updateState method; lastState = " + mRecognizer.getRecognizerState().getRecognizerState() + ", new state = " + newState.getRecognizerState());
        mRecognizer.setRecognizerState(newState);
        AppMethodBeat.o(6492);
    }

    /**
     * 状态机处于 UNDERWAY 时，将其更新为当前状态
     */
    public void updateStateToCurrent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11435, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(6490);
        // Replaces only a state reporting UNDERWAY; in any other state this call changes nothing.
        // For example, with an UNDERWAY state active, the state calling this method becomes the
        // recognizer's state.
        if (mRecognizer.getRecognizerState().getRecognizerState() == RecognizerState.UNDERWAY){
            updateState(this);
        }
        AppMethodBeat.o(6490);
    }
}
