/*
 * Bad input is answered synchronously on the caller's thread and leaves the state unchanged. A
 * valid init only ever reports later, from the work executor, after the connect result arrives. A
 * second init during connecting meets the InitializationState rather than this one.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.ctrip.lib.speechrecognizer.utils.StringUtils;
import com.ctrip.lib.speechrecognizer.utils.ThreadPoolHandler;
import com.ctrip.lib.speechrecognizer.ws.WebSocketManager;

/**
 * Before init, and after destroy. init checks the config, then connects to the speech server in
 * InitializationState; the result moves the machine to INITIALIZED or back here.
 */
public class UninitializedState extends BaseRecognizerState {

    public UninitializedState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
        mState = RecognizerState.UNINITIALIZED;
    }

    @Override
    public void init(SRConfig config, final ResultCallBack callBack) {
        // A null config is caught first, so the getters are never called on it; the log then
        // prints "null".
        if (config == null || StringUtils.isEmpty(config.getBizType()) || StringUtils.isEmpty(config.getUid())
                || StringUtils.isEmpty(config.getAuth()) || StringUtils.isEmpty(config.getWebSocketUrl())) {
            LogUtils.e("init with an incomplete config: " + config);
            if (callBack != null) {
                callBack.onResult(ErrorCode.PARAM_ERROR, null, null);
            }
            return;
        }
        // The config must be stored before connect, because WebSocketManager reads the sample rate
        // header from CommonUtils: 16000 with use16K set, else 8000.
        CommonUtils.setConfig(config);
        final BaseRecognizerState initializing = new InitializationState(mRecognizer);
        // The state is switched before the socket is opened, so any call made while connecting
        // meets the initializing state.
        updateState(initializing);
        WebSocketManager.getInstance().connect(config, new ResultCallBack() {
            @Override
            public void onResult(final ErrorCode code, Object data, String extra) {
                // The connect result arrives on the socket library's thread; moving it to the work
                // executor orders it with the other state changes.
                ThreadPoolHandler.getWorkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // If destroy or another transition replaced the initializing state
                        // meanwhile, the result is dropped and the host's callback is never
                        // called.
                        if (mRecognizer.getRecognizerState() != initializing) {
                            return;
                        }
                        if (code == ErrorCode.SUCCESS) {
                            initializing.updateState(createRecognizerState(RecognizerState.INITIALIZED));
                        } else {
                            // Clearing the config and segment size means a failed connect leaves
                            // nothing behind for the next init.
                            CommonUtils.release();
                            initializing.updateState(createRecognizerState(RecognizerState.UNINITIALIZED));
                        }
                        // The callback runs after the state update, so the host already sees
                        // INITIALIZED or UNINITIALIZED inside it.
                        if (callBack != null) {
                            callBack.onResult(code, null, null);
                        }
                    }
                });
            }
        });
    }
}
