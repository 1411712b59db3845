/*
 * Keeps the current login's settings in static fields shared across the process. It also offers
 * small helpers: UTF-8 Base64, the active network's type and a foreground check. Each setting
 * keeps its default until its setter runs, then holds the last value set, so a later login
 * overwrites an earlier one's values.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.ctrip.basebiz.phonesdk.wrap.http.HttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Settings of the current login and small helpers shared by the SDK.
 */
public class CommonUtils {
    /**
     * A single HttpRequest, and so a single OkHttp client, serves every caller of getHttpRequest.
     */
    private static final HttpRequest httpRequest = new HttpRequest();
    private static ClientEnvironment clientEnvironment = ClientEnvironment.PRODUCTION;
    /**
     * Text settings start as empty strings rather than null, so their getters return null only
     * after null is set.
     */
    private static String sipId = "";
    private static String appKey = "";
    private static String appCode = "";
    private static String channel = "";
    private static int ubtModeType;
    /**
     * Starts at 10 seconds, the same default as ConfigInfo.audioStreamTimeout.
     */
    private static int audioStreamTimeout = 10;
    private static boolean notifyRtpTimeout;
    private static boolean enableCallQualityReport;

    public static String encodeBase64(String text) {
        // NO_WRAP leaves out line breaks, so the text stays on one line however long it is. For
        // example, "ab" encodes to "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** "WIFI", "MOBILE", another network's type name, or "NONE" when not connected. */
    public static String getNetworkType() {
        Context context = getContext();
        // With no context set, the answer is NONE rather than an exception.
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any other connected type returns the platform's own type name.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : info.getTypeName();
    }

    public static ClientEnvironment getClientEnvironment() {
        return clientEnvironment;
    }

    public static void setClientEnvironment(ClientEnvironment environment) {
        // A null environment falls back to PRODUCTION, so isDebug is true only after DEBUG is set
        // explicitly.
        clientEnvironment = environment == null ? ClientEnvironment.PRODUCTION : environment;
    }

    public static HttpRequest getHttpRequest() {
        return httpRequest;
    }

    public static boolean isDebug() {
        return clientEnvironment == ClientEnvironment.DEBUG;
    }

    /** The context is kept where HttpHandler reads it, so both see the same one. */
    public static Context getContext() {
        return FoundationContextHolder.context;
    }

    public static void setContext(Context context) {
        FoundationContextHolder.context = context;
    }

    public static String getSipId() {
        return sipId;
    }

    public static void setSipId(String id) {
        sipId = id;
    }

    /**
     * Checks the app id against its key and returns "appid-...-appcode" for a valid pair. The
     * validation service is not part of this code, so every pair is refused with "".
     */
    public static String appIdValidate(String appid, String key) {
        return "";
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppCode() {
        return appCode;
    }

    public static void setAppCode(String code) {
        appCode = code;
    }

    public static void setUbtModeType(int type) {
        ubtModeType = type;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static int getAudioStreamTimeout() {
        return audioStreamTimeout;
    }

    /**
     * Stored as given, with no range check.
     */
    public static void setAudioStreamTimeout(int seconds) {
        audioStreamTimeout = seconds;
    }

    public static boolean getNotifyRtpTimeout() {
        return notifyRtpTimeout;
    }

    public static void setNotifyRtpTimeout(boolean notified) {
        notifyRtpTimeout = notified;
    }

    public static void setEnableCallQualityReport(boolean enable) {
        enableCallQualityReport = enable;
    }

    public static boolean isRunningForeground(Context context) {
        // A null context counts as not in the foreground.
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process whose name equals the package name, which is the app's default
                // process, is checked, and the first match decides.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No process list, or no matching process, also counts as not in the foreground.
        return false;
    }
}
