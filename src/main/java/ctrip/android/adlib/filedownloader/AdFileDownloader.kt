package ctrip.android.adlib.filedownloader

import ctrip.android.adlib.util.AdFileUtil
import java.io.File

/**
 * Ad downloads still in progress: a video being fetched is written next to its cache file with
 * the suffix ".download".
 */
class AdFileDownloader private constructor() {

    fun getFilePath(url: String): String? {
        val cacheFile = AdFileUtil.videoCacheFile(url) ?: return null
        val file = File(cacheFile.path + ".download")
        return if (file.exists()) file.path else null
    }

    companion object {
        private val INSTANCE by lazy { AdFileDownloader() }

        @JvmStatic
        fun getInstance(): AdFileDownloader = INSTANCE
    }
}
