/*
 * Subscribes the IM module to A/B test results: saveTestResultForIM registers a callback with
 * CtripABTestingManager, and each result notification is routed through handleABTestResult into
 * abForIM. EXP_FILE names the IM experiment file.
 */
package ctrip.android.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.service.abtest.CtripABTestingManager;

public class ChatABManager {

    // todo 当im ab实验有变化时，修改这中间的实验代码
    public static final String EXP_FILE = "IMExpTestResult"; // im的实验文件
    public static ChangeQuickRedirect changeQuickRedirect;

    private static void abForIM(){

    }

    /**
     * 监听公共服务AB结果
     */
    public static void saveTestResultForIM() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19498, new Class[0]).isSupported) {
            return;
        }

        AppMethodBeat.i(109);
        // The callback is registered on the shared singleton, so it outlives this method and fires
        // whenever the manager reports a result.
        CtripABTestingManager.getInstance()
                .addABTestResultCallback(new CtripABTestingManager.OnABResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19500, new Class[0]).isSupported) {
                            return;
                        }

                        AppMethodBeat.i(108);
                        // Routing through the public static handler means the callback and any
                        // direct call run the same code.
                        handleABTestResult();
                        AppMethodBeat.o(108);
                    }
                });
        AppMethodBeat.o(109);
    }

    public static void handleABTestResult() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19499, new Class[0]).isSupported) {
            return;
        }

        abForIM();
    }
}
