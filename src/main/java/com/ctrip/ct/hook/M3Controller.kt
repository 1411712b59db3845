package com.ctrip.ct.hook

import android.util.Base64
import org.json.JSONArray
import java.io.File

/**
 * Settings of the liveness check's video recording (the "12306" check sends the video along):
 * whether to record, its length and steps, and the video the recorder left.
 */
object M3Controller {
    var is12306 = false
    var videoLength = 3000
    var stepList: JSONArray? = null

    /** The video the liveness recorder wrote for the current check. */
    var videoFile: File? = null

    fun initData(is12306: Boolean, videoLength: Int, stepList: JSONArray?) {
        this.is12306 = is12306
        this.videoLength = videoLength
        this.stepList = stepList
        if (!is12306) {
            videoFile = null
        }
    }

    /** The recorded video as base64 and its size in MB ("%.2f"), or null when there is none. */
    fun getVideoBase64(): Pair<String, String>? {
        val file = videoFile?.takeIf { it.isFile } ?: return null
        val bytes = file.readBytes()
        return Pair(Base64.encodeToString(bytes, Base64.NO_WRAP), String.format("%.2f", bytes.size / 1048576.0))
    }
}
