package ctrip.android.adlib.nativead.video

import ctrip.android.adlib.util.AdFileUtil

/**
 * Fully downloaded ad videos, kept under AdFileUtil.videoCacheFile.
 */
class AdVideoCacheManager private constructor() {
    private val cacheServerProxy = VideoCacheServerProxy()

    fun getCompleteFilePath(url: String): String? {
        val file = AdFileUtil.videoCacheFile(url) ?: return null
        return if (file.length() > 0) file.path else null
    }

    fun getCacheServerProxy(): VideoCacheServerProxy = cacheServerProxy

    companion object {
        private val INSTANCE by lazy { AdVideoCacheManager() }

        @JvmStatic
        fun getInstance(): AdVideoCacheManager = INSTANCE
    }
}

/**
 * Stands where the local caching HTTP proxy of the ad SDK would serve the video. No such server
 * runs in this build, so the player opens the source URL itself.
 */
class VideoCacheServerProxy {
    fun getProxyUrl(url: String): String? = url
}
