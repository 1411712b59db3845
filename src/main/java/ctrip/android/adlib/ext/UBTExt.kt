package ctrip.android.adlib.ext

/** Host hook for the ad library's UBT logs. */
interface UBTExt {
    fun logFileDownload(url: String, size: Long)
}
