/*
 * Fetches the SBC server list for a SIP id and domain and turns the JSON reply into SBCServerInfo
 * objects, each with its own SdkTimeConfig timing settings. A caller may ask for a cached reply:
 * the in-process copy, or else a preferences copy younger than the expiry window, is parsed at
 * once. Meanwhile an asynchronous POST refreshes the stored copy. Without a usable cache a
 * synchronous POST is made, and a successful non-empty result is saved to both places. Each
 * outcome is reported through LogTraceUtils, and most failures are logged and return null.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponseCallBack;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SdkTimeConfig;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.FoundationContextHolder;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler {

    /**
     * Two days in milliseconds, 2 × 24 × 3600 × 1000 = 172800000; getCacheResponse ignores a
     * stored reply older than this.
     */
    private static final long CACHE_EXPIRE_TIME = 172800000; //2天

    /**
     * Name of the private preferences file; SBC_CACHE and SBC_CACHE_TIMESTAMP are the keys for the
     * reply body and its save time within it.
     */
    private static final String CACHE_KEY = "voip-shared-preference-data";
    private static final String SBC_CACHE = "sbc-http-response";
    private static final String SBC_CACHE_TIMESTAMP = "sbc-http-response-timestamp";
    /**
     * In-process copy of the last network reply that parsed into at least one server; it is
     * checked before preferences and has no expiry of its own.
     */
    private static String _resultBody = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String PERMISSION_VALIDATE_SERVER_URL = "http://voip-auth.example:8080/SoftpbxVoipCloud/json/getAppIdSecretKey";
    //下面是获取SBC信息的URL
    private static final String SBC_SERVER_INFO_URL = "https://m.travel-app.example/restapi/soa2/14183/json/getSbcServerInfo";
    //下面是获取SBC信息的 测试环境url
    private static final String SBC_SERVER_TEST_INFO_URL = "http://webapi.soa.fws.qa.travel-app.example/api/14183/json/getSbcServerInfo";

    /**
     * Public entry point; after the patch check it only delegates to getSBCServerInfoDefault. The
     * boolean is boxed as a Byte, 1 or 0, for the patch arguments.
     */
    public static List<SBCServerInfo> getSBCServerInfo(String sipId, String domain, String requestTag, boolean useCache) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sipId, domain, requestTag, new Byte(useCache ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 934, new Class[]{String.class, String.class, String.class, boolean.class});
        if (result.isSupported) {
            return (List<SBCServerInfo>) result.result;
        }
        AppMethodBeat.i(652);
        List<SBCServerInfo> list = getSBCServerInfoDefault(sipId, domain, requestTag, useCache);
        AppMethodBeat.o(652);
        return list;
    }

    /**
     * Returns the cached reply body, or an empty string when none is usable. A non-empty static
     * copy wins outright; otherwise the preferences copy is returned only if its save time is
     * within CACHE_EXPIRE_TIME. A missing timestamp reads as 0, so the age exceeds the window and
     * an empty string comes back, as it also does with no Context or on any exception.
     */
    private static String getCacheResponse() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 936, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(669);
        if (!TextUtils.isEmpty(_resultBody)) {
            AppMethodBeat.o(669);
            return _resultBody;
        }
        Context context = FoundationContextHolder.context;
        if (context == null) {
            AppMethodBeat.o(669);
            return "";
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
            String body = preferences.getString(SBC_CACHE, "");
            long timestamp = preferences.getLong(SBC_CACHE_TIMESTAMP, 0);
            // The comparison is strict: a body saved at t and read at t + 172800000 is still
            // returned, while at t + 172800001 it is discarded.
            if (System.currentTimeMillis() - timestamp > CACHE_EXPIRE_TIME) {
                AppMethodBeat.o(669);
                return "";
            }
            AppMethodBeat.o(669);
            return body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(669);
        return "";
    }

    /**
     * Stores the body together with the current time, which getCacheResponse later compares with
     * the expiry window; with no Context it does nothing, and errors are printed and swallowed.
     */
    private static void saveCacheResponse(String body) {
        if (PatchProxy.proxy(new Object[]{body}, null, changeQuickRedirect, true, 937, new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(671);
        Context context = FoundationContextHolder.context;
        if (context == null) {
            AppMethodBeat.o(671);
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(CACHE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SBC_CACHE, body);
            editor.putLong(SBC_CACHE_TIMESTAMP, System.currentTimeMillis());
            // apply() commits the edit in memory and writes to disk asynchronously, so the caller
            // does not wait for the file write.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(671);
    }

    /**
     * Builds the POST parameters, picks the endpoint, gets a body from cache or network, then
     * parses it. It returns the list when Ack is Success, and an empty sbcServerInfos array gives
     * an empty list rather than null. It returns null on a null response, a non-200 status, a
     * request exception, any other Ack, or JSON that fails to parse.
     */
    private static List<SBCServerInfo> getSBCServerInfoDefault(String sipId, String domain, String requestTag, boolean useCache) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sipId, domain, requestTag, new Byte(useCache ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 935, new Class[]{String.class, String.class, String.class, boolean.class});
        if (result.isSupported) {
            return (List<SBCServerInfo>) result.result;
        }
        AppMethodBeat.i(665);

        Map<String, Object> paramsPost = new HashMap<>();
        paramsPost.put("domain", domain);
        paramsPost.put("sipid", sipId);
        paramsPost.put("networkType", CommonUtils.getNetworkType());
        long startTime = LogTraceUtils.getCurrentTime();
        // The test endpoint is the default and is replaced by the production one whenever the
        // client environment is not DEBUG.
        String urlstr = SBC_SERVER_TEST_INFO_URL;
        if (CommonUtils.getClientEnvironment() != ClientEnvironment.DEBUG) {
            urlstr = SBC_SERVER_INFO_URL;
        }

        String resultBody = "";
        boolean hasCache = false;
        // hasCache records that the body came from storage. It later triggers the background
        // refresh, logs the result as cache, and keeps the same body from being saved again.
        if (useCache) {
            String cache = getCacheResponse();
            if (!TextUtils.isEmpty(cache)) {
                hasCache = true;
                resultBody = cache;
            }
        }

        if (TextUtils.isEmpty(resultBody)) {
            try {
                // A non-200 reply is logged with the message of the response's attached exception,
                // or with the status code as text when there is none.
                HttpResponse response = CommonUtils.getHttpRequest().doPostSync(urlstr, paramsPost);
                if (response == null) {
                    AppMethodBeat.o(665);
                    return null;
                }
                if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                    resultBody = response.getResultBody();
                } else {
                    Throwable throwable = response.getException();
                    LogTraceUtils.logGetSBCServer(startTime, "Failure", throwable == null ? String.valueOf(response.getStatus()) : throwable.getMessage(), requestTag);
                    AppMethodBeat.o(665);
                    return null;
                }
            } catch (Exception e) {
                String msg = e.getMessage();
                LogWriter.i("parse json data error; message = " + msg);
                LogTraceUtils.logGetSBCServer(startTime, "Failure", msg, requestTag);
                AppMethodBeat.o(665);
                return null;
            }
        }

        // Callback for the background refresh. It saves the fresh body to preferences only when it
        // parses, its Ack is Success and sbcServerInfos is non-empty, so a failed or empty refresh
        // leaves the stored body untouched. It does not update _resultBody, and JSON errors are
        // dropped silently.
        HttpResponseCallBack callback = new HttpResponseCallBack() {
            @Override
            public void onResponse(HttpResponse response) {
                AppMethodBeat.i(650);
                if (response == null || response.getStatus() != HttpURLConnection.HTTP_OK) {
                    AppMethodBeat.o(650);
                    return;
                }
                String body = response.getResultBody();
                try {
                    JSONObject jsonData = new JSONObject(body);
                    JSONObject responseStatus = jsonData.getJSONObject("ResponseStatus");
                    if (responseStatus != null && "Success".equals(responseStatus.optString("Ack"))) {
                        JSONArray serverInfos = jsonData.getJSONArray("sbcServerInfos");
                        if (serverInfos != null && serverInfos.length() > 0) {
                            saveCacheResponse(body);
                        }
                    }
                } catch (JSONException e) {
                }
                AppMethodBeat.o(650);
            }
        };

        // A cached response is used right away; refresh the cache in the background
        if (hasCache) {
            CommonUtils.getHttpRequest().doPostAsync(urlstr, paramsPost, callback);
        }

        LogWriter.i("result body length = " + (resultBody == null ? 0 : resultBody.length()));
        String errorCause = "Failure";
        String errorMessage = "";
        String httpResponse = "";
        try {
            // errorCause starts as Failure and errorMessage as empty, so a reply lacking
            // ResponseStatus is logged with those defaults; once ResponseStatus is read, they
            // become its Ack and its JSON text.
            JSONObject jsonData = new JSONObject(resultBody);
            JSONObject responseStatus = jsonData.getJSONObject("ResponseStatus");
            if (responseStatus == null) {
                LogTraceUtils.logGetSBCServer(startTime, errorCause, errorMessage, requestTag);
                AppMethodBeat.o(665);
                return null;
            }
            errorCause = responseStatus.optString("Ack");
            errorMessage = responseStatus.toString();
            if ("Success".equals(responseStatus.optString("Ack"))) {
                List<SBCServerInfo> sbcServerInfos = new ArrayList<>();
                JSONArray sbcServerInfoList = jsonData.getJSONArray("sbcServerInfos");
                // The logged copy of the server array has every password field removed. It is
                // computed before the loop, so a configInfo error below overwrites it with that
                // error's message.
                httpResponse = withoutPasswords(sbcServerInfoList);
                for (int i = 0; i < sbcServerInfoList.length(); i++) {
                    SBCServerInfo sbcServerInfo = new SBCServerInfo();
                    JSONObject jsonSBCServerInfo = sbcServerInfoList.getJSONObject(i);
                    SdkTimeConfig sdkTimeConfig = new SdkTimeConfig();
                    // Timing settings are optional per server: if configInfo is missing or
                    // unreadable the error is logged, the SdkTimeConfig keeps its defaults, and
                    // the server is still added to the list.
                    try {
                        JSONObject configInfo = jsonSBCServerInfo.getJSONObject("configInfo");
                        int registerInterval = (int) configInfo.optLong("registerInterval");
                        int registerExpire = (int) configInfo.optLong("registerExpire");
                        int tcpKeepAliveInterval = (int) configInfo.optLong("tcpKeepAliveInterval");
                        // Keep-alive is forced to 0 when isOpen is false or absent; when open,
                        // only a positive interval is applied. Example: isOpen true with
                        // tcpKeepAliveInterval 0 leaves the default, while isOpen false with 30
                        // sets 0. The register values are read as long, cast to int, and applied
                        // only when positive.
                        if (configInfo.optBoolean("isOpen")) {
                            if (tcpKeepAliveInterval > 0) {
                                sdkTimeConfig.setTcpKeepAliveInterval(tcpKeepAliveInterval);
                            }
                        } else {
                            sdkTimeConfig.setTcpKeepAliveInterval(0);
                        }
                        if (registerInterval > 0) {
                            sdkTimeConfig.setRegisterExpire(registerInterval);
                        }
                        if (registerExpire > 0) {
                            sdkTimeConfig.setRegisterSignalTimeout(registerExpire);
                        }
                    } catch (Exception e) {
                        httpResponse = e.getMessage();
                        LogWriter.i("parse json data configInfo error; message = " + httpResponse);
                        LogTraceUtils.logGetSBCServer(startTime, errorCause, httpResponse, requestTag);
                    }
                    // optString, optInt and optLong fill absent fields with an empty string or 0
                    // instead of throwing, so a sparse entry still yields an object.
                    sbcServerInfo.setPublicIp(jsonSBCServerInfo.optString("sbcServerPublicIP"));
                    sbcServerInfo.setInnerIp(jsonSBCServerInfo.optString("sbcServerInnerIP"));
                    sbcServerInfo.setMip(jsonSBCServerInfo.optString("sMIP"));
                    sbcServerInfo.setDomain(jsonSBCServerInfo.optString("domain"));
                    sbcServerInfo.setSipId(jsonSBCServerInfo.optString("sipID"));
                    sbcServerInfo.setuId(jsonSBCServerInfo.optString("uID"));
                    sbcServerInfo.setPassword(jsonSBCServerInfo.optString("password"));
                    sbcServerInfo.setType(jsonSBCServerInfo.optString("type"));
                    sbcServerInfo.setRegisterCount(jsonSBCServerInfo.optInt("registerCount"));
                    sbcServerInfo.setCountry(jsonSBCServerInfo.optString("country"));
                    sbcServerInfo.setContinent(jsonSBCServerInfo.optString("continent"));
                    sbcServerInfo.setDelaytime(jsonSBCServerInfo.optLong("delaytime"));
                    sbcServerInfo.setLasttime(jsonSBCServerInfo.optString("datachange_Lasttime"));
                    sbcServerInfo.setSdkTimeConfig(sdkTimeConfig);

                    sbcServerInfos.add(sbcServerInfo);
                }
                // A reply served from cache is logged with the marker cache instead of the
                // password-stripped server JSON.
                LogTraceUtils.logGetSBCServer(startTime, errorCause, hasCache ? "cache" : httpResponse, requestTag);

                // Only a fresh network reply with at least one server is stored here; a cached
                // reply is not rewritten on this path, and the background callback is what
                // replaces it.
                if (sbcServerInfos.size() > 0 && !hasCache) {
                    _resultBody = resultBody;
                    saveCacheResponse(resultBody);
                }

                AppMethodBeat.o(665);
                return sbcServerInfos;
            } else {
                LogTraceUtils.logGetSBCServer(startTime, errorCause, errorMessage, requestTag);
            }
        } catch (JSONException e) {
            String msg = e.getMessage();
            LogWriter.i("parse json data error; message = " + msg);
            LogTraceUtils.logGetSBCServer(startTime, errorCause, msg, requestTag);
        }
        AppMethodBeat.o(665);
        return null;
    }

    /**
     * Builds the log copy of the server list. Each element is re-parsed from its JSON text, so
     * removing password leaves the caller's array unchanged. Throws JSONException if an element is
     * not an object.
     */
    private static String withoutPasswords(JSONArray list) throws JSONException {
        JSONArray copy = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = new JSONObject(list.getJSONObject(i).toString());
            item.remove("password");
            copy.put(item);
        }
        return copy.toString();
    }
}
