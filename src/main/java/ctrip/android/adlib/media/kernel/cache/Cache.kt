package ctrip.android.adlib.media.kernel.cache

/**
 * Turns a play URL into the one a kernel should open (local file, cached file or proxy URL).
 */
interface Cache {
    fun convertProxyUrl(url: String): String
}
