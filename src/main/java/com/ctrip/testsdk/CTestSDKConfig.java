/*
 * Immutable SDK settings, built through Builder: environment, debug flag, app ID and Android
 * Context. Building has side effects. The constructor stores the context and app ID in static
 * Gloable fields. For the FAT environment with an IP and a positive port, it also overrides
 * CTestSocketClient's static server address. The most recently built config therefore sets these
 * values for the whole process.
 */
package com.ctrip.testsdk;

import android.content.Context;

import com.ctrip.testsdk.socket.client.CTestSocketClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CTestSDKConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "TestSDK";
    private final SDKEnv sdkEnv;
    private final boolean isDebugable;
    private final String appId;
    private final Context context;

    public enum SDKEnv {
        FAT, UAT, PRO;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private CTestSDKConfig(CTestSDKConfig.Builder builder) {
        this.sdkEnv = builder.sdkEnv;
        this.isDebugable = builder.isDebugable;
        this.appId = builder.appId;
        this.context = builder.context;
        // Overwritten by every build, even with null values.
        Gloable.g_Context = this.context;
        Gloable.g_AppId = builder.appId;
        // Example: FAT with an IP and port 8080 replaces FWS_IP and FWS_PORT. UAT or PRO, a null
        // IP, or a port of 0 or below leaves the current static values as they are.
        if (this.sdkEnv == SDKEnv.FAT && builder.port > 0 && builder.ip != null) {
            CTestSocketClient.FWS_IP = builder.ip;
            CTestSocketClient.FWS_PORT = builder.port;
        }

    }

    public static CTestSDKConfig.Builder builder() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11781, new Class[0]);
        // A supported patch proxy result replaces the new Builder.
        return proxyResult.isSupported ? (CTestSDKConfig.Builder) proxyResult.result : new CTestSDKConfig.Builder();
    }

    public String getAppId() {
        return this.appId;
    }

    public SDKEnv getSdkEnv() {
        return this.sdkEnv;
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CTestSDKConfig.SDKEnv sdkEnv;
        private boolean isDebugable;
        private String ip;
        private int port;
        private String appId;
        private Context context;

        private Builder() {
            // Defaults to PRO, not debuggable, no IP and port 0, so the server override stays off
            // unless it is set; appId and context stay null unless set.
            this.sdkEnv = CTestSDKConfig.SDKEnv.PRO;
            this.isDebugable = false;
            this.ip = null;
            this.port = 0;
        }

        public CTestSDKConfig.Builder setSdkEnv(CTestSDKConfig.SDKEnv sdkEnv) {
            this.sdkEnv = sdkEnv;
            return this;
        }

        public CTestSDKConfig.Builder setDebugable(boolean debugable) {
            this.isDebugable = debugable;
            return this;
        }

        public CTestSDKConfig.Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public CTestSDKConfig.Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CTestSDKConfig.Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public CTestSDKConfig.Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public CTestSDKConfig build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11782, new Class[0]);
            // Every build runs the constructor's global side effects again.
            return proxyResult.isSupported ? (CTestSDKConfig) proxyResult.result : new CTestSDKConfig(this);
        }
    }
}
