/*
 * Runs face liveness checks for web pages. A page calls startLiveNess or startLiveNessV2 with a
 * JSON string, and camera and image permissions are requested. handleData then builds an SDK
 * request from the page's fields. Without permission it replies at once with -9997; with
 * permission, jumpToFaceOCR starts the check through the Bus "liveness/start" endpoint and maps
 * the asynchronous answer into a result object. Either way the result reaches the page by running
 * javascript:callback(result) in the same webview, after which M3Controller is reset with false,
 * 3000 and null. The V2 entry differs only by passing is12306 = true, while getFaceInfo separately
 * reports the SDK's supported channels.
 */
package com.ctrip.ct.hybird.plugin

import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.ctrip.ct.common.corp.mobileconfig.CorpFeaceMessageConfigManager
import com.ctrip.ct.common.corp.utils.CorpLanguageManager
import com.ctrip.ct.corpfoundation.config.FoundationConfig
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpweb.CorpWebView
import com.ctrip.ct.corpweb.listener.H5Plugin
import com.ctrip.ct.hook.M3Controller
import com.ctrip.ct.model.navigator.CorpActivityNavigator
import com.ctrip.ct.permission.GranularMediaPermissionUtils
import com.ctrip.ct.permission.IPermissionCallBack
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject

import org.json.JSONException
import org.json.JSONObject

class H5FacePlugin(private val webview: CorpWebView) : H5Plugin(webview) {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun startLiveNess(params: String) {
        // When the patch proxy reports the call as supported, the call counts as handled and the
        // original body is skipped; the same guard opens each method and callback below.
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 4820, arrayOf(String::class.java))
                .isSupported
        ) {
            return
        }

        // The raw params are logged before parsing, so malformed input is still traced.
        logPluginInvoke("o_live_ness_params", params)

        // A malformed params throws JSONException here, before any permission request is
        // made.
        val json = JSONObject(params)
        // The permission result arrives later in the callback, which captures json; handleData
        // runs whether permission was granted or not and receives the flag.
        GranularMediaPermissionUtils.requestImageAndCameraPermissions(
            null,
            object : IPermissionCallBack {
                override fun onPermissionsGranted(
                    result: Boolean,
                    denyPermissions: List<String>?
                ) {
                    if (PatchProxy.proxy(
                            arrayOf(result,denyPermissions),
                            this, changeQuickRedirect, false, 4827,
                            arrayOf(Boolean::class.java, List::class.java)
                        ).isSupported
                    ) {
                        return
                    }
                    // is12306 = false selects "still" as the default collect-only check type and
                    // the log keys without _v2.
                    handleData(json, result, false)
                }
            })
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun startLiveNessV2(params: String) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 4821, arrayOf(String::class.java))
                .isSupported
        ) {
            return
        }

        // Apart from this _v2 log key, the flow matches startLiveNess until handleData, where the
        // 12306 branch is taken.
        logPluginInvoke("o_live_ness_params_v2", params)

        val json = JSONObject(params)
        GranularMediaPermissionUtils.requestImageAndCameraPermissions(
            null,
            object : IPermissionCallBack {
                override fun onPermissionsGranted(
                    result: Boolean,
                    denyPermissions: List<String>?
                ) {
                    if (PatchProxy.proxy(
                            arrayOf(result,denyPermissions),
                            this, changeQuickRedirect, false, 4828,
                            arrayOf(Boolean::class.java, List::class.java)
                        ).isSupported
                    ) {
                        return
                    }
                    // is12306 = true selects "meglive" as the default collect-only check type, the
                    // _v2 log keys and the video fields in the result.
                    handleData(json, result, true)
                }
            })
    }

    /**
     * Turns the page's JSON into the SDK request and chooses between an immediate
     * permission-denied reply and launching the check.
     */
    private fun handleData(
        jsonObject: JSONObject, hasPermission: Boolean, is12306: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(jsonObject, hasPermission, is12306),
                this, changeQuickRedirect, false, 4822,
                arrayOf(JSONObject::class.java, Boolean::class.java, Boolean::class.java)
            ).isSupported
        ) {
            return
        }

        val callBackName = jsonObject.optString("callback") ?: ""
        // The callback name is spliced into a javascript: URL, so only dotted identifier names
        // such as app.onFace pass; a blank or other name ends the flow with no reply and no
        // M3Controller setup.
        if (callBackName.isBlank() || !CALLBACK_NAME_PATTERN.matches(callBackName)) {
            return
        }

        val skipVerify = jsonObject.optString("skipVerify")
        var liveCheckType = jsonObject.optString("liveCheckType")
        val bizPage = jsonObject.optString("source")
        var lang = jsonObject.optString("langauage") ?: ""
        var token = jsonObject.optString("token") ?: ""

        // Configures M3Controller before the check from videoLength, which is 0 when absent
        // because optInt defaults to 0, and from stepList, which is null when absent.
        M3Controller.initData(is12306, jsonObject.optInt("videoLength"), jsonObject.optJSONArray("stepList"))

        // step defaults to "1" when missing.
        val step = jsonObject.optString("step", "1")
        // An empty language falls back to the app's current language; otherwise any value
        // containing "en", e.g. "en-US", gives "1", and others, e.g. "zh", give "0".
        val languageType = when {
            lang.isEmpty() -> if (CorpLanguageManager.isEnLan()) "1" else "0"
            lang.contains("en") -> "1"
            else -> "0"
        }
        val source = if (bizPage.isEmpty()) "common" else bizPage
        // A missing skipVerify counts as "1", so by default the SDK only collects and no token is
        // sent.
        val realSkipVerify = if (skipVerify.isEmpty()) "1" else skipVerify



        val param = JSONObject()
        param.put("languageType", languageType)
        param.put("step", step)
        // In collect-only mode the source and product codes are fixed, and needAgreement is added
        // only in English; with no liveCheckType, is12306 true gives meglive and false gives
        // still.
        if (realSkipVerify == "1") {
            param.put("sdkActionType", "ONLY_COLLECT")
            param.put("source", "CTRIP_BIZ_TRAVEL_TRAIN")
            param.put("productNo", "CTRIP_BIZ_TRAVEL")
            liveCheckType = liveCheckType.ifEmpty { if (is12306) "meglive" else "still" }
            param.put("liveCheckType", liveCheckType)
            if(CorpLanguageManager.isEnLan()) {
                param.put("needAgreement", "NOT_NEED")
            }

        } else {
            param.put("sdkActionType", "COLLECT_AND_CHECK")
            param.put("token", token)
            liveCheckType = liveCheckType.ifEmpty { "flash" }
            param.put("liveCheckType", liveCheckType)
        }

        param.put("liveCheckType", liveCheckType)

        CtripActionLogUtil.logDevTrace("o_live_ness_request", param)

        // On denial the request object itself becomes the reply: it gains the page's token and
        // source, replacing any fixed source, plus the -9997 code, localized tips and the callback
        // name.
        if (hasPermission.not()) {
            param.put("token", token)
            param.put("source", source)
            param.put("returnCode", "-9997") //-9997 Permission denied错误码
            param.put("sdkActionType", param.optString("sdkActionType"))
            param.put("returnMessage", "Permission Denied") //-9997 Permission denied错误码
            param.put("errorTips", if (CorpLanguageManager.isEnLan()) "Permission Denied" else "没有打开相机的权限，请开启权限后重试") //-9997 Permission denied错误码
            param.put("callback", callBackName)
            if (is12306) {
                CtripActionLogUtil.logDevTrace("o_live_ness_result_v2", param)
            } else {
                CtripActionLogUtil.logDevTrace("o_live_ness_result", param)
            }

            // The JSON object's toString yields an object literal, so the page runs e.g.
            // cb({"returnCode":"-9997",...}).
            webview.loadUrl("javascript:$callBackName($param)")
            M3Controller.initData(false,3000,null)
        } else {
            // The page's source is passed separately because in collect-only mode the request
            // carries its own fixed source.
            jumpToFaceOCR(param, source, callBackName,is12306)
        }
    }

    /**
     * Starts the SDK through the Bus on the current web activity, with the request JSON as
     * argument, and turns its asynchronous reply into the object passed to the page callback.
     */
    private fun jumpToFaceOCR(faceRequest: JSONObject, source: String, callback: String,is12306: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(faceRequest, source, callback, is12306),
                this, changeQuickRedirect, false,
                4823, arrayOf(JSONObject::class.java, String::class.java, String::class.java,Boolean::class.java)
            ).isSupported
        ) {
            return
        }

        // token is empty in collect-only mode, because only the verify branch put one into the
        // request.
        val token = faceRequest.optString("token")
        Bus.asyncCallData(
            CorpActivityNavigator.getInstance().currentWebActivity(),
            "liveness/start",
            object : BusObject.AsyncCallResultListener {

                override fun asyncCallResult(callId: String?, params: Array<out Any?>) {
                    if (PatchProxy.proxy(
                            arrayOf(callId, params),
                            this, changeQuickRedirect, false,
                            4826, arrayOf(String::class.java, Array<Any>::class.java)
                        ).isSupported
                    ) {
                        return
                    }
                    var returnCode = ""
                    var returnMsg = ""
                    var verifyConfidence = ""
                    var facedata = ""
                    var verifyResult = false
                    // The SDK reply is read as a JSON string from the first slot; anything else
                    // yields -9998 with no message or data.
                    if (params[0] is String) {
                        val jsonResult = params[0] as String
                        val result = JSONObject(jsonResult)
                        returnCode = result.optString("returnCode") ?: ""
                        returnMsg = result.optString("returnMessage") ?: ""
                        // Data fields are read when the code is "000000" or a token was sent, so a
                        // verify request also reports data for other codes.
                        if ("000000" == returnCode || !TextUtils.isEmpty(token)) {
                            val data = result.optJSONObject("data") ?: JSONObject()
                            // verifyResult stays false when data is missing or has no boolean
                            // result.
                            verifyResult = (if (result.has("data")) result.optJSONObject("data") else null)?.optBoolean("result") ?: false
                            verifyConfidence = data.optString("confidence") ?: ""
                            try {
                                if (result.has("faceData")) {
                                    val array = result.optJSONArray("faceData")
                                    if (array != null) {
                                        facedata = array.toString()
                                    }
                                }
                            } catch (e: Exception) {
                                // A failure while reading faceData replaces the code with -9999,
                                // which also keeps face data out of the reply.
                                returnCode = "-9999"
                            }
                        }
                    } else {
                        returnCode = "-9998"
                    }
                    val extendParam = JSONObject()
                    extendParam.put("token", token)
                    extendParam.put("returnCode", returnCode)
                    // CorpFeaceMessageConfigManager picks errorTips from the final return code,
                    // including the local codes -9998 and -9999.
                    extendParam.put("errorTips", CorpFeaceMessageConfigManager.observeContent(returnCode))
                    extendParam.put("source", source)
                    extendParam.put("returnMessage", returnMsg)
                    extendParam.put("sdkActionType", faceRequest.optString("sdkActionType"))
                    extendParam.put("verifyResult", verifyResult)
                    extendParam.put("callback", callback)
                    if (verifyConfidence.isNotEmpty()) {
                        extendParam.put("verifyConfidence", verifyConfidence)
                    }
                    if (is12306) {
                        // In the 12306 flow, facedata becomes the video base64 from M3Controller's
                        // first value and drops any SDK faceData array; the second value is sent
                        // as videoSize, e.g. 2 becomes "2M".
                        val videoBase64 = M3Controller.getVideoBase64()
                        facedata = videoBase64?.first?.toString() ?: ""

                        // existVideo is "1" only when data is present and the SDK code is
                        // "000000".
                        if (!TextUtils.isEmpty(facedata) && returnCode == "000000") {
                            extendParam.put("existVideo", "1")
                            extendParam.put("videoSize", "${videoBase64?.second}M")
                        } else {
                            extendParam.put("existVideo", "0")
                        }
                        CtripActionLogUtil.logDevTrace("o_live_ness_result_v2", extendParam)

                    } else {
                        if (!TextUtils.isEmpty(facedata) && returnCode == "000000") {
                            extendParam.put("existVideo", "1")
                        } else {
                            extendParam.put("existVideo", "0")
                        }
                        CtripActionLogUtil.logDevTrace("o_live_ness_result", extendParam)
                    }
                    // Face data is added after the log call, so it never appears in the dev trace.
                    if (!TextUtils.isEmpty(facedata) && returnCode == "000000") {
                        extendParam.put("faceData", facedata)
                    }


                    webview.loadUrl("javascript:$callback($extendParam)")
                    // Resets M3Controller to the same values as the permission-denied path once
                    // the page has its result.
                    M3Controller.initData(false,3000,null)
                }
            },
            faceRequest.toString()
        )
    }

    /**
     * Returns the SDK channels as JSON text tagged with clientVersion and platform; any failure,
     * such as a Bus reply that is not a JSON object, gives an empty string.
     */
    @JavascriptInterface
    fun getFaceInfo(): String {
        val result = PatchProxy.proxy(arrayOf(), this,
            changeQuickRedirect, false,
            4824, arrayOf())
        if (result.isSupported) {
            return result.result as String
        }
        try {
            val callData = Bus.callData(FoundationConfig.appContext, "liveness/getSdkSupportChannels")
            val faceInfo = JSONObject(callData.toString())
            faceInfo.put("clientVersion","NEW_FACE_CLIENT")
            faceInfo.put("platform", "Android")
            CtripActionLogUtil.logDevTrace("o_corp_native_face_info",faceInfo)
            return faceInfo.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Accepts dotted JavaScript identifiers whose parts start with a letter, _ or $ and
         * continue with word characters or $; "a.b_1" matches, while "a..b" and "cb()" do not.
         */
        private val CALLBACK_NAME_PATTERN = Regex("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$")
    }
}
