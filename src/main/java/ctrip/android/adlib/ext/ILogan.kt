package ctrip.android.adlib.ext

/** Host hook for the ad library's log reporting. */
interface ILogan {
    fun logError(tag: String, msg: String)
    fun logError(tag: String, msg: String, t: Throwable)
    fun logDebug(tag: String, msg: String)
    fun logInfo(tag: String, msg: String)
}
