/*
 * Top-level helpers that read optional extensions from ADContextHolder.extOptions, each bracketed
 * by paired AppMethodBeat trace calls.
 */
@file:JvmName("ExtOptionsKt")

package ctrip.android.adlib.ext

fun logFileDownload(url: String?, size: Long) {
    com.tencent.matrix.trace.core.AppMethodBeat.i(468)
    ctrip.android.adlib.util.ADContextHolder.extOptions.ubtExt?.logFileDownload(url ?: "", size)
    com.tencent.matrix.trace.core.AppMethodBeat.o(468)
}

fun getAndroidID(): String {
    com.tencent.matrix.trace.core.AppMethodBeat.i(470)
    // The extension's androidID is used first, and AdAppConfigUtil is consulted only when that is
    // null; a null result from both becomes an empty string.
    val androidID =
        ctrip.android.adlib.util.ADContextHolder.extOptions.appInfoExt?.androidID
            ?: ctrip.android.adlib.nativead.util.AdAppConfigUtil.getAndroidId()
    com.tencent.matrix.trace.core.AppMethodBeat.o(470)
    return androidID ?: ""
}
