/*
 * Thin static wrappers over android.util.Log. @JvmStatic and @JvmOverloads let Java call e with or
 * without a Throwable.
 */
package ctrip.android.adlib.util

import android.util.Log

object AdLogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, t: Throwable? = null) {
        Log.e(tag, msg, t)
    }
}
