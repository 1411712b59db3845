/*
 * Reads the device's Settings.Secure ANDROID_ID through the host-supplied context. It returns null
 * while ADContextHolder.context is unset.
 */
package ctrip.android.adlib.nativead.util

import android.provider.Settings
import ctrip.android.adlib.util.ADContextHolder

object AdAppConfigUtil {
    fun getAndroidId(): String? {
        val context = ADContextHolder.context ?: return null
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
