/*
 * Gives any implementing class debug, info and error logging through AdLogUtil under the tag from
 * getTAG. Each message lambda is called on every call.
 */
package ctrip.android.adlib.media.util

import ctrip.android.adlib.util.AdLogUtil

/** A class that logs under its own tag. */
interface Logger {
    fun getTAG(): String
}

private val Logger.TAG: String get() = getTAG()

fun Logger.logDebug(block: () -> String) {
    AdLogUtil.d(TAG, block())
}

fun Logger.logInfo(block: () -> String) {
    AdLogUtil.i(TAG, block())
}

fun Logger.logError(block: () -> String) {
    AdLogUtil.e(TAG, block())
}

/**
 * The throwable may be null and is passed to AdLogUtil along with the message.
 */
fun Logger.logError(t: Throwable?, block: () -> String) {
    AdLogUtil.e(TAG, block(), t)
}
