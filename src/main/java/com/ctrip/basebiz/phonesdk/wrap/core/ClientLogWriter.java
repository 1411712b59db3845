/*
 * Receives native log lines through AbstractPhoneLogWriter and forwards them as LogInfo objects to
 * a pluggable BasePhoneLogWriter. The three levels and the encoding are handed to the base class.
 * Filtering here depends only on the plugged-in writer's level. If no writer is set, every line is
 * dropped.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.AbstractPhoneLogWriter;
import com.ctrip.basebiz.phoneclient.PjsipLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ClientLogWriter extends AbstractPhoneLogWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BasePhoneLogWriter logWriter;

    public ClientLogWriter(PjsipLogLevel logLevel, PjsipLogLevel consoleLevel, PjsipLogLevel filelevel, String encoding) {
        super(logLevel, consoleLevel, filelevel, encoding);
    }

    /**
     * May be called at any time, including with null, which stops forwarding until a writer is set
     * again.
     */
    public void setLogWriter(BasePhoneLogWriter writer) {
        this.logWriter = writer;
    }

    @Override
    public void write(PjsipLogLevel level, int threadId, String threadName, String msg) {
        if (PatchProxy.proxy(new Object[]{level, new Integer(threadId), threadName, msg}, this, changeQuickRedirect, false, 923, new Class[]{PjsipLogLevel.class, Integer.TYPE, String.class, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(625);
        // A line passes when its numeric level is at most the writer's level value; for example,
        // with a writer level of 3, levels 1 to 3 are forwarded and 4 is dropped.
        if (this.logWriter != null && level.swigValue() <= this.logWriter.getLevel().getValue()) {
            LogInfo logInfo = new LogInfo();
            logInfo.setLevel(level.swigValue());
            // The timestamp is taken in Java when write runs, not when the native side produced
            // the line.
            logInfo.setLogTime(System.currentTimeMillis());
            logInfo.setThreadId(threadId);
            logInfo.setThreadName(threadName);
            logInfo.setMsg(msg);
            this.logWriter.write(logInfo);
        }
        AppMethodBeat.o(625);
    }
}
