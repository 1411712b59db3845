/*
 * Turns a video URL into the address the player should open, trying each source in order. A local
 * file passes through unchanged, then a fully cached file path, then the path of a download in
 * progress, and finally the cache server's proxy URL.
 */
package ctrip.android.adlib.media.kernel.cache

import com.tencent.matrix.trace.core.AppMethodBeat

import ctrip.android.adlib.filedownloader.AdFileDownloader
import ctrip.android.adlib.nativead.video.AdVideoCacheManager
import ctrip.android.adlib.util.AdFileUtil

class AndroidVideoCache : Cache {

    override fun convertProxyUrl(url: String): String {
        AppMethodBeat.i(755)
        // Each early return closes the AppMethodBeat.i(755) section before leaving, so every exit
        // path is balanced.
        if (AdFileUtil.isLocalFile(url)) {// 本地文件
            AppMethodBeat.o(755)
            return url
        }
        // 已缓存完成
        val completeFilePath = AdVideoCacheManager.getInstance().getCompleteFilePath(url)
        if (!completeFilePath.isNullOrEmpty()) {
            AppMethodBeat.o(755)
            return completeFilePath
        }
        // 正在缓存下载
        val filePath = AdFileDownloader.getInstance().getFilePath(url)
        if (!filePath.isNullOrEmpty()) {
            AppMethodBeat.o(755)
            return filePath
        }
        // Reached only when both lookups gave null or empty, so the player streams through the
        // local proxy instead of a file.
        val proxyUrl = AdVideoCacheManager.getInstance().getCacheServerProxy().getProxyUrl(url)!!
        AppMethodBeat.o(755)
        return proxyUrl
    }
}
