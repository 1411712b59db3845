/*
 * Adapts a result callback so the caller can report a result code, payload and extra code without
 * handling the tag. The tag given at construction is kept and prepended when the three-argument
 * onResult forwards to the abstract four-argument method that subclasses implement.
 */
package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

public abstract class ResultCallBack<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and handed back unchanged on every forwarded result; it may be
     * null.
     */
    private Object tag;

    public abstract void onResult(Object tag, ClientResultCode resultCode, T data, String extraCode);

    public ResultCallBack(Object tag) {
        this.tag = tag;
    }

    /**
     * Forwards to the abstract overload with the stored tag first, unless a patch handles the
     * call.
     */
    public void onResult(ClientResultCode resultCode, T data, String extraCode) {
        if (PatchProxy.proxy(new Object[]{resultCode, data, extraCode}, this, changeQuickRedirect, false, 890, new Class[]{ClientResultCode.class, Object.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(525);
        onResult(this.tag, resultCode, data, extraCode);
        AppMethodBeat.o(525);
    }
}
