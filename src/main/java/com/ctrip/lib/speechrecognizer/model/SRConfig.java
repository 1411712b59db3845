/*
 * Holds the settings for one speech recognizer setup: environment, business line, user id,
 * authentication key and type, log flags, language, service address, model and a 16K flag. The
 * three constructors fill growing subsets of these fields. Anything not passed keeps its default,
 * which is null for objects and false for the flags, so a caller using a shorter constructor must
 * fill the rest through the setters. Getters and setters read and write the fields directly with
 * no checks, and toString builds a readable summary for logging.
 */
package com.ctrip.lib.speechrecognizer.model;

import com.ctrip.lib.speechrecognizer.utils.SDKAuthType;
import com.ctrip.lib.speechrecognizer.utils.SDKEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * SpeechRecoginizer config object.
 *
 */
public class SRConfig{

    /**
     * Shared by every instance, and passed to each PatchProxy.proxy call in this class. When the
     * returned result reports isSupported, the method returns that result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reachable only through setModel and getModel. No constructor assigns it, so it is null until
     * setModel is called.
     */
    private String model;

    private SDKEnvironment environment;

    private boolean isEnablePrintLog;

    private boolean isEnableSaveLog;

    private String bizType;

    private String uid;

    private String auth;

    /**
     * Left null by the six-argument constructor.
     */
    private SDKAuthType authType;

    /**
     * Starts false and can change only through setUse16K, since no constructor takes it.
     */
    private boolean use16K = false;

    /**
     * Exposed as getLang and setLang rather than under its field name. It is null after the
     * six-argument constructor.
     */
    private String language;

    /**
     * Set only by the nine-argument constructor or by setWebSocketUrl, and null otherwise.
     */
    private String webSocketUrl;

/**
* 构造方法
* @param environment： sdk 集成环境
* @param bizType: 业务线
* @param uid: 用户id
* @param auth：鉴权秘钥
* @param printLog：是否开启日志打印
* @param saveLog：是否保存日志
* */
    public SRConfig(SDKEnvironment environment, String bizType, String uid, String auth, boolean printLog, boolean saveLog) {
        // Leaves authType, language and webSocketUrl null. The two log flags are stored as given.
        this.environment = environment;
        this.bizType = bizType;
        this.uid = uid;
        this.auth = auth;
        this.isEnablePrintLog = printLog;
        this.isEnableSaveLog = saveLog;
    }

    /**
     * 构造方法
     * @param environment： sdk 集成环境
     * @param bizType: 业务线
     * @param uid: 用户id
     * @param auth：鉴权秘钥
     * @param authType: 鉴权类型
     * @param printLog：是否开启日志打印
     * @param saveLog：是否保存日志
     * @param languge：语言语种
     * */
    public SRConfig(SDKEnvironment environment, String bizType, String uid, String auth,SDKAuthType authType, boolean printLog, boolean saveLog,String languge) {
        // Same as the six-argument form plus authType and language. webSocketUrl stays null.
        this.environment = environment;
        this.bizType = bizType;
        this.uid = uid;
        this.auth = auth;
        this.authType  = authType;
        this.isEnablePrintLog = printLog;
        this.isEnableSaveLog = saveLog;
        this.language = languge;
    }


    /**
     * 构造方法
     * @param environment： sdk 集成环境
     * @param bizType: 业务线
     * @param uid: 用户id
     * @param auth：鉴权秘钥
     * @param authType: 鉴权类型
     * @param printLog：是否开启日志打印
     * @param saveLog：是否保存日志
     * @param languge：语言语种
     * @param webSocketUrl：语音识别服务地址
     * */
    public SRConfig(SDKEnvironment environment, String bizType, String uid, String auth,SDKAuthType  authType, boolean printLog, boolean saveLog,String languge,String webSocketUrl) {
        // Fills every field a constructor can set. model and use16K keep their defaults.
        this.environment = environment;
        this.bizType = bizType;
        this.uid = uid;
        this.auth = auth;
        this.authType  = authType;
        this.isEnablePrintLog = printLog;
        this.isEnableSaveLog = saveLog;
        this.language = languge;
        this.webSocketUrl = webSocketUrl;
    }


    public String getAuth() {
        return auth;
    }

    public SDKAuthType getAuthType() {
        return authType;
    }

    public String getBizType() {
        return bizType;
    }

    public SDKEnvironment getEnvironment() {
        return environment;
    }

    public String getLang() {
        return language;
    }

    public String getModel() {
        return model;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEnablePrintLog() {
        return isEnablePrintLog;
    }

    public boolean isEnableSaveLog() {
        return isEnableSaveLog;
    }

    public boolean isUse16K() {
        return use16K;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setAuthType(SDKAuthType authType) {
        this.authType = authType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setEnablePrintLog(boolean enablePrintLog) {
        isEnablePrintLog = enablePrintLog;
    }

    public void setEnableSaveLog(boolean enableSaveLog) {
        isEnableSaveLog = enableSaveLog;
    }

    public void setEnvironment(SDKEnvironment environment) {
        this.environment = environment;
    }

    public void setLang(String lang) {
        this.language = lang;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUse16K(boolean use16K) {
        this.use16K = use16K;
    }


    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    @Override
    public String toString() {
        // A supported proxy result replaces the whole method, including the trace calls below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11433, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // This entry mark is matched by the exit mark with the same id just before the return.
        AppMethodBeat.i(6478);
        // The language field appears under the key lang. model, authType and use16K are not part
        // of the text.
        String text = "SRConfig{" +
                "environment=" + environment +
                ", isEnablePrintLog=" + isEnablePrintLog +
                ", isEnableSaveLog=" + isEnableSaveLog +
                ", bizType='" + bizType + '\'' +
                ", uid='" + uid + '\'' +
                ", auth='" + auth + '\'' +
                ", lang='" + language + '\'' +
                ", webSocketUrl='" + webSocketUrl + '\'' +
                '}';
        AppMethodBeat.o(6478);
        return text;
    }
}
