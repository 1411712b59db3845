/*
 * Static helpers for Java callers. One adjusts PendingIntent flags for the OS version, and the
 * other logs a dev trace naming a hotfixed function.
 */
package ctrip.android.common

import android.app.PendingIntent
import android.os.Build
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

object CorpCommonUtils {

    /**
     * NOTE: 如果系统版本>=Android12, flag需要增加PendingIntent.FLAG_IMMUTABLE
     */
    @JvmStatic
    fun getPendingIntentFlag(originType:Int): Int {
        // On API 31 and above, FLAG_IMMUTABLE is OR-ed in. Passing a flag that already contains it
        // therefore changes nothing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) originType or PendingIntent.FLAG_IMMUTABLE else originType
    }

    @JvmStatic
    fun logHotfixTrace(fixFunctionName: String) {
        AppMethodBeat.i(3278)
        CtripActionLogUtil.logDevTrace("o_corp_native_hotfix", mutableMapOf("func" to fixFunctionName))
        AppMethodBeat.o(3278)
    }
}
