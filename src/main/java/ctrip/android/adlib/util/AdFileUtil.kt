package ctrip.android.adlib.util

import java.io.File
import java.security.MessageDigest

object AdFileUtil {
    fun isLocalFile(url: String): Boolean = url.startsWith("/") || url.startsWith("file://")

    /**
     * Where the ad library keeps the video of [url]: <cache dir>/ad_video/<md5 of url>. Null until
     * the host sets ADContextHolder.context.
     */
    fun videoCacheFile(url: String): File? {
        val cacheDir = ADContextHolder.context?.cacheDir ?: return null
        val md5 = MessageDigest.getInstance("MD5").digest(url.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return File(File(cacheDir, "ad_video"), md5)
    }
}
