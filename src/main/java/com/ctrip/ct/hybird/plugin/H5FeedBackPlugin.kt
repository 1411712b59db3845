/*
 * Lets a web page save a base64 image to the device gallery. jsCallback takes the data, requests
 * image permissions on the current activity, and writes the image through ImageUtils in the
 * permission callback. A successful save fires a stop_animation event through
 * H5PluginEventManager. Each outcome, whether a save, a failed save or missing permission, is
 * traced under the same log key with an isSuccess flag and an error reason on failure.
 */
package com.ctrip.ct.hybird.plugin

import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentActivity

import com.ctrip.ct.corpfoundation.config.FoundationConfig
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpweb.CorpWebView
import com.ctrip.ct.corpweb.listener.H5Plugin
import com.ctrip.ct.permission.GranularMediaPermissionUtils
import com.ctrip.ct.permission.IPermissionCallBack
import com.ctrip.ct.util.ImageUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import ct.feedback.business.listener.H5PluginEvent
import ct.feedback.business.listener.H5PluginEventManager

class H5FeedBackPlugin(webView: CorpWebView) : H5Plugin(webView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @JavascriptInterface
    fun jsCallback(data: String) {
        val patch = PatchProxy.proxy(arrayOf(data), this,
            changeQuickRedirect, false,
            4829, arrayOf(String::class.java))
        if (patch.isSupported) {
            return
        }

        // The unchecked cast throws unless the current activity is a FragmentActivity; this same
        // activity is used for the permission request and the save.
        val activity = FoundationConfig.currentActivity() as FragmentActivity
        GranularMediaPermissionUtils.requestImagePermissions(activity, object : IPermissionCallBack {
            override fun onPermissionsGranted(
                result: Boolean,
                denyPermissions: List<String>?
            ) {
                // A supported redirect here skips the save, the event and all logging.
                if (PatchProxy.proxy(
                        arrayOf(result,denyPermissions),
                        this,
                        changeQuickRedirect,
                        false,
                        4830,
                        arrayOf(Boolean::class.java, MutableList::class.java)
                    ).isSupported
                ) {
                    return
                }

                // data goes to ImageUtils unchanged, so the page sends the base64 image itself; no
                // save is attempted without permission.
                if (result) {
                    if (ImageUtils.saveBase64ToGallery(activity, data)) {
                        // The stop_animation event fires only after a successful save, so a failed
                        // save or missing permission sends no event.
                        H5PluginEventManager.getInstance().triggerEvent(H5PluginEvent("stop_animation"))
                        CtripActionLogUtil.logTrace("c_corp_feedback_longImage_click", mutableMapOf("isSuccess" to true, "nativeSource" to 1))
                    } else {
                        CtripActionLogUtil.logTrace("c_corp_feedback_longImage_click", mutableMapOf("isSuccess" to false, "nativeSource" to 1, "error" to "save image failed"))
                    }
                } else {
                    CtripActionLogUtil.logTrace("c_corp_feedback_longImage_click", mutableMapOf("isSuccess" to false, "nativeSource" to 1, "error" to "no permission"))
                }
            }
        })
    }
}
