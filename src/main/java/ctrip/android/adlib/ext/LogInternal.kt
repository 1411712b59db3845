/*
 * Implements ILogan by forwarding each call to the matching AdLogUtil level: both logError
 * overloads go to e, with the Throwable passed on when given, logDebug goes to d and logInfo goes
 * to i.
 */
package ctrip.android.adlib.ext

internal class LogInternal : ILogan {
    override fun logError(tag: String, msg: String) {
        // Every override is bracketed by AppMethodBeat i and o calls that share one id per method.
        com.tencent.matrix.trace.core.AppMethodBeat.i(474)
        ctrip.android.adlib.util.AdLogUtil.e(tag, msg)
        com.tencent.matrix.trace.core.AppMethodBeat.o(474)
    }

    override fun logError(tag: String, msg: String, t: Throwable) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(475)
        ctrip.android.adlib.util.AdLogUtil.e(tag, msg, t)
        com.tencent.matrix.trace.core.AppMethodBeat.o(475)
    }

    override fun logDebug(tag: String, msg: String) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(471)
        ctrip.android.adlib.util.AdLogUtil.d(tag, msg)
        com.tencent.matrix.trace.core.AppMethodBeat.o(471)
    }

    override fun logInfo(tag: String, msg: String) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(472)
        ctrip.android.adlib.util.AdLogUtil.i(tag, msg)
        com.tencent.matrix.trace.core.AppMethodBeat.o(472)
    }
}
