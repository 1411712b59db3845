package com.ctrip.ct.ride.view

import com.ctrip.ct.common.corp.config.CorpEngine
import org.json.JSONObject

/** The native-map page's url handling. */
class H5NativeMapFragment {
    companion object {
        /** The full url of the map data's "url" (throws when there is none); null when it is empty. */
        fun handleUrl(data: JSONObject): String? {
            val url = data.getString("url")
            return if (url.isEmpty()) null else CorpEngine.getEntireUrl(url)
        }
    }
}
