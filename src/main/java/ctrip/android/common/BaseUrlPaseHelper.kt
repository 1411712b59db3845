/*
 * Builds a scheme-and-host base URL from the URL saved in private shared preferences, and uses a
 * built-in default when nothing is saved.
 */
package ctrip.android.common

import android.content.Context
import android.content.SharedPreferences
import com.tencent.matrix.trace.core.AppMethodBeat
import ctrip.foundation.FoundationContextHolder
import java.net.MalformedURLException
import java.net.URL

object BaseUrlPaseHelper {
    private const val BASE_URL = "https://ct.ctrip.com/"
    private const val SWITCH_URL_KEY = "current_url_key"
    private const val SWITCH_URL_DOMIN = "switch_urls_share_pref_name"

    fun getBaseUrl(): String? {
        AppMethodBeat.i(3265)
        val switchUrlPrefs: SharedPreferences = FoundationContextHolder.getContext().getSharedPreferences(SWITCH_URL_DOMIN, Context.MODE_PRIVATE)


        //去掉path留下协议和域名
        try {
            val tempUrl = URL(switchUrlPrefs.getString(SWITCH_URL_KEY, BASE_URL))
            val tempHost = if (tempUrl.port != -1) tempUrl.host + ":" + tempUrl.port else tempUrl.host
            val result = tempUrl.protocol + "://" + tempHost + "/"
            AppMethodBeat.o(3265)
            return result
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        // If the saved string does not parse as a URL, it is returned unchanged, path included.
        val result = switchUrlPrefs.getString(SWITCH_URL_KEY, BASE_URL)
        AppMethodBeat.o(3265)
        return result
    }
}
