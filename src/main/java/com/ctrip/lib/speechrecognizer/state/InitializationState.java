/*
 * Keeps everything inherited from UnderwayState and overrides only init. A repeated init is
 * answered through the callback with ErrorCode.INITIALIZATION and nulls for the other two
 * arguments, instead of the base class's WARN_ILLEGAL_OPERATION.
 */
package com.ctrip.lib.speechrecognizer.state;

import com.ctrip.lib.speechrecognizer.SpeechRecognizerImpl;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**  state ：初始化中状态
 *  此状态下再次调用 init 会返回 INITIALIZATION
 * */
public class InitializationState extends UnderwayState {

    /**
     * Hides the superclass field of the same name. This class's proxy check reads this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public InitializationState(SpeechRecognizerImpl recognizer) {
        super(recognizer);
    }

    @Override
    public void init(SRConfig sdkConfig, ResultCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{sdkConfig, callBack}, this, changeQuickRedirect, false, 11449, new Class[]{SRConfig.class, ResultCallBack.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(6524);
        LogUtils.e(mState + " 状态下不能执行 init 操作");
        if (callBack != null) {
            // With a null callback, only the log line reports the refused call.
            callBack.onResult(ErrorCode.INITIALIZATION, null, null);
        }
        AppMethodBeat.o(6524);
    }
}
