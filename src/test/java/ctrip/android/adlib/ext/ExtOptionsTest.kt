/*
 * Checks that file-download logging and the Android ID go through the host extensions held in
 * ADContextHolder, with a do-nothing log and the system setting as fallbacks.
 */
package ctrip.android.adlib.ext

import android.provider.Settings
import ctrip.android.adlib.util.ADContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExtOptionsTest {

    @Test
    fun downloadLogAndAndroidIdComeFromTheHostWithFallbacks() {
        val logs = mutableListOf<String>()
        ADContextHolder.context = null
        ADContextHolder.extOptions = ExtOptions()
        // Without a UBT extension the log call must do nothing, and with no context the ID comes
        // back as an empty string.
        logFileDownload("https://cdn.example/ad.mp4", 10)
        assertEquals("", getAndroidID())

        ADContextHolder.extOptions = ExtOptions(ubtExt = object : UBTExt {
            override fun logFileDownload(url: String, size: Long) { logs += "$url $size" }
        })
        logFileDownload("https://cdn.example/ad.mp4", 2048)
        logFileDownload(null, 0)
        // A null url reaches the extension as an empty string, hence the second entry starting
        // with a space.
        assertEquals(listOf("https://cdn.example/ad.mp4 2048", " 0"), logs)

        val context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-id")
        ADContextHolder.context = context
        assertEquals("device-id", getAndroidID())

        ADContextHolder.extOptions.appInfoExt = object : AppInfoExt {
            override val androidID: String = "host-id"
        }
        // Once appInfoExt is set, its androidID is returned instead of the value in
        // Settings.Secure.
        assertEquals("host-id", getAndroidID())
    }
}
