/*
 * Keeps login state in three places: a token read from home-domain cookies, a server-side check
 * that can update CommonHolder.USER_ID, and a T/F flag cached in SpUtils under loginStatusKey. The
 * cached flag holds only what updateLoginStatusFlag last wrote, because the server check here
 * never updates it, so callers must set or clear it themselves. Token lookups log only whether a
 * value was found, masked as ***, and never the value itself.
 */
package ctrip.android.common

import android.text.TextUtils
import com.ctrip.ct.common.corp.config.CorpEngine
import com.ctrip.ct.common.corp.utils.CookieUtils
import com.ctrip.ct.common.corp.utils.HttpUtils
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.SpUtils
import com.ctrip.ct.leoma.model.NavigationData
import com.tencent.matrix.trace.core.AppMethodBeat
import ctrip.android.httpv2.CTHTTPCallback
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.httpv2.CTHTTPResponse
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object LoginConfig {
    @JvmField
    var invokeNavigationData
            : NavigationData? = null
    @JvmField
    var loginStatusKey = "kLoginStatusNew"

    /*获取登录token，优先取cookie中的cticket，其次取token */
    @JvmStatic
    fun getToken(): String? {
        AppMethodBeat.i(3316)
        val token: String? = getTokenInner()
        // 只记录token是否存在，不记录其值
        CtripActionLogUtil.logDevTrace("o_corp_get_token", if (token.isNullOrEmpty()) "" else "***")
        AppMethodBeat.o(3316)
        return token
    }

    private fun getTokenInner(): String? {
        AppMethodBeat.i(3323)
        // A non-empty cticket cookie always wins. Otherwise the token cookie is tried, and null is
        // returned when neither cookie exists.
        var token = CookieUtils.getValue(CorpEngine.homeLocation(), "cticket")
        if (token == null || token.isEmpty()) {
            token = CookieUtils.getValue(CorpEngine.homeLocation(), "token")
            CtripActionLogUtil.logDevTrace("o_corp_native_get_cookie_token", if (token.isNullOrEmpty()) "" else "***")
        } else {
            CtripActionLogUtil.logDevTrace("o_corp_native_get_cookie_cticket", "***")
        }
        AppMethodBeat.o(3323)
        return token
    }

    /*通过服务端校验登录状态，校验通过时更新USER_ID*/
    @JvmStatic
    @JvmOverloads
    fun checkLoginStatusByService(checkCallback: CheckLoginStatusCallback? = null) {
        AppMethodBeat.i(3331)
        val body = JSONObject()
        body.put("scenarioCode", "AndroidLoginCheck")
        HttpUtils.requestRestApi("32537", "loginStatusCheck", body, object : CTHTTPCallback<JSONObject?>() {
            override fun onResponse(response: CTHTTPResponse<JSONObject?>?) {
                AppMethodBeat.i(3289)
                CtripActionLogUtil.logDevTrace("o_corp_login_status_check_result", response?.responseBean)
                val responseBean = response?.responseBean?.optJSONObject("Response")
                // Only the exact string T counts as passing. A null response, a missing Response
                // object or any other value all give false.
                val checkResult = "T" == responseBean?.optString("checkResult")
                if (checkResult) {
                    val userId = responseBean?.optString("userId")
                    // An empty or missing userId leaves the earlier USER_ID in place, even when
                    // the check passes.
                    if (!TextUtils.isEmpty(userId)) {
                        CommonHolder.USER_ID = userId
                    }
                }
                val params: MutableMap<String, String> = HashMap()
                params["checkResult"] = checkResult.toString()
                CtripActionLogUtil.logDevTrace("o_app_login_status", params)
                if (checkCallback != null) {
                    // The callback receives the same boolean that was just logged, and the error
                    // path below always passes false. Neither path changes the cached login flag.
                    checkCallback.onCheckLoginStatusResult(checkResult)
                }
                AppMethodBeat.o(3289)
            }

            override fun onError(error: CTHTTPError<out CTHTTPRequest<*>?>?) {
                AppMethodBeat.i(3293)
                CtripActionLogUtil.logDevTrace("o_corp_login_status_check_result", error?.toString())
                if (checkCallback != null) {
                    checkCallback.onCheckLoginStatusResult(false)
                }
                AppMethodBeat.o(3293)
            }
        }, null, 3000L, null)
        // This start trace is logged once requestRestApi returns, which can happen before either
        // callback method runs.
        CtripActionLogUtil.logDevTrace("o_corp_login_status_check")
        AppMethodBeat.o(3331)
    }

    // 获取缓存的登录状态，此方法不应作为判断用户是否登录根据。
    @JvmStatic
    fun checkLoginStatusFlag(): Boolean {
        AppMethodBeat.i(3303)
        // A flag that was never written and a flag written as F both read as false.
        val result = "T" == SpUtils.getInstance().decodeString(loginStatusKey)
        AppMethodBeat.o(3303)
        return result
    }

    // 仅判断本地的登录标识
    @JvmStatic
    fun hasLoginStatusFlag(): Boolean {
        AppMethodBeat.i(3300)
        val loginStatus = SpUtils.getInstance().decodeString(loginStatusKey)
        // Returns true for any stored value, including F. It tells whether a flag was ever
        // recorded, not whether the user is logged in.
        val result = !(loginStatus == null || loginStatus.isEmpty())
        AppMethodBeat.o(3300)
        return result
    }

    // 是否在登录状态，此方法不应作为判断用户是否登录根据。
    @JvmStatic
    fun isLogined(): Boolean {
        AppMethodBeat.i(3312)
        val result = checkLoginStatusFlag()
        AppMethodBeat.o(3312)
        return result
    }

    // 更新本地保存的登录状态
    @JvmStatic
    fun updateLoginStatusFlag(loginStatus: Boolean) {
        AppMethodBeat.i(3306)
        SpUtils.getInstance().encode(loginStatusKey, if (loginStatus) "T" else "F")
        AppMethodBeat.o(3306)
    }

    // 清除本地保存的登录状态
    @JvmStatic
    fun clearLoginStatusFlag() {
        AppMethodBeat.i(3309)
        SpUtils.getInstance().removeKey(loginStatusKey)
        AppMethodBeat.o(3309)
    }

    fun getHomeDomainCookie(): String? {
        AppMethodBeat.i(3327)
        // Cookies are looked up by the scheme-and-host URL from BaseUrlPaseHelper, not by the
        // CorpEngine.homeLocation that the token lookup uses.
        val cookie = CookieUtils.getCookiesByUrl(BaseUrlPaseHelper.getBaseUrl())
        AppMethodBeat.o(3327)
        return cookie
    }


}
