/*
 * Registers a callback that gives ASRAppInfo the speech-recognition context: visitor and client
 * IDs, the user ID, the locale, and the cached city and country. It then tries to warm up a
 * temporary ASR token for the application. Each callback method computes its value when called, so
 * it returns the state at that moment and not a snapshot taken during init. Errors and a missing
 * application during warm-up are absorbed, so init completes either way.
 */
package ctrip.android.common

import com.ctrip.ubt.mobile.UBTMobileAgent
import com.tencent.matrix.trace.core.AppMethodBeat
import ctrip.android.asr.config.ASRAppInfo
import ctrip.android.asr.config.ASRDoubaoCredentials
import ctrip.android.asr.config.IASRAppInfoCallback
import ctrip.android.asr.token.AsrTempTokenHolder
import ctrip.android.location.CTLocationUtil
import ctrip.android.service.clientinfo.ClientID
import ctrip.foundation.FoundationContextHolder

object AsrUtil {
    fun init() {
        AppMethodBeat.i(4)
        // 初始化ASR配置信息
        ASRAppInfo.init(object : IASRAppInfoCallback {
            override fun getVid(): String {
                AppMethodBeat.i(32)
                val result = UBTMobileAgent.getInstance().vid
                AppMethodBeat.o(32)
                return result
            }

            override fun getDoubaoCredentials(): ASRDoubaoCredentials {
                AppMethodBeat.i(6)
                val creds = ASRDoubaoCredentials()
                AppMethodBeat.o(6)
                return creds
            }

            override fun getCid(): String {
                AppMethodBeat.i(17)
                val result = ClientID.getClientID()
                AppMethodBeat.o(17)
                return result
            }

            override fun getUid(): String {
                AppMethodBeat.i(38)
                // Reads the shared CommonHolder.USER_ID on every call, so it sees the value
                // LoginConfig.checkLoginStatusByService writes after a passing check.
                val result = CommonHolder.USER_ID
                AppMethodBeat.o(38)
                return result
            }

            override fun getLocale(): String {
                return "zh-CN"
            }

            override fun getCity(): String {
                AppMethodBeat.i(12)
                val ctripCity = CTLocationUtil.getCachedCtripCity()
                var city = ""
                // The result is empty unless a cached city exists with at least one entity. Only
                // the first entity's name is used, trimmed: "  Shanghai " gives "Shanghai", and a
                // name of only spaces gives an empty string.
                if (ctripCity != null && ctripCity.CityEntities != null && ctripCity.CityEntities.isNotEmpty()) {
                    val cityEntity = ctripCity.CityEntities.firstOrNull()
                    city = cityEntity?.CityName?.trim() ?: ""
                    if (city.isNullOrEmpty()) {
                        city = ""
                    }
                }
                AppMethodBeat.o(12)
                return city
            }

            override fun getCountry(): String {
                AppMethodBeat.i(25)
                val ctripCity = CTLocationUtil.getCachedCtripCity()
                var country = ""
                // The country comes from the cached city object itself, not from its entities. A
                // null cache or a null name gives an empty string.
                if (ctripCity != null) {
                    country = ctripCity.CountryName?.trim() ?: ""
                    if (country.isNullOrEmpty()) {
                        country = ""
                    }
                }
                AppMethodBeat.o(25)
                return country
            }
        })
        // 预热ASR临时token，异常忽略
        runCatching {
            FoundationContextHolder.getApplication()?.let { app ->
                AsrTempTokenHolder.warmUp(app)
            }
        }
        AppMethodBeat.o(4)
    }
}
