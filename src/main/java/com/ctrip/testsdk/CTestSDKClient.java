/*
 * Singleton entry point of a test SDK that links the app to a test service through a socket client
 * and applies environment settings pushed to it. Settings arrive as a Base64 JSON intent extra or
 * a JsonObject. handleInnerLogic first maps known keys (client ID, location, login, app
 * environment, mock login, mock key) onto the env listener. Then each top-level key goes, with a
 * string value, to the handler registered for it. start, scanQR and firePagePerformance use the
 * socket client set by initSDK, and fireHttpInterceptor does nothing until initSDK has created the
 * interceptor.
 */
package com.ctrip.testsdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ctrip.testsdk.entity.DeviceBindEntity;
import com.ctrip.testsdk.entity.HttpHookEntity;
import com.ctrip.testsdk.entity.PagePerformanceEntity;
import com.ctrip.testsdk.env.IEvnHandler;
import com.ctrip.testsdk.envset.CTestSetEnvListener;
import com.ctrip.testsdk.fidder.HttpInterceptorListener;
import com.ctrip.testsdk.socket.client.CTestSocketClient;
import com.ctrip.testsdk.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class CTestSDKClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Turns array and object values back into JSON text for the per-key handlers.
     */
    private final Gson gson = new Gson();

    /**
     * 配置事件
     */
    public void handleCTestEnvInfo(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 11776, new Class[]{Intent.class}).isSupported) {
            return;
        }
        // A missing or empty extra leaves everything unchanged.
        String encodeConfigEnv = intent.getStringExtra("configEnv");
        LogUtil.i("CTestEnvInfo", "configEnv:" + encodeConfigEnv);
        if (encodeConfigEnv != null && encodeConfigEnv.length() != 0) {
            // new String uses the platform default charset. Bad Base64 and text that is not a JSON
            // object both throw here, and neither is caught in this method.
            String configEnv = new String(Base64.decode(encodeConfigEnv, Base64.NO_WRAP));
            LogUtil.i("CTestEnvInfo", "configEnv decode:" + configEnv);
            JsonObject object = new JsonParser().parse(configEnv).getAsJsonObject();
            handleCTestEnvInfo(object);
        }
    }

    /**
     * 配置事件
     */
    public void handleCTestEnvInfo(JsonObject object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 11777, new Class[]{JsonObject.class}).isSupported) {
            return;
        }
        // Known keys reach the listener before any per-key handler runs. An exception inside
        // handleInnerLogic ends this whole call, because only the loop below catches errors.
        handleInnerLogic(object);
        for (String key : object.keySet()) {
            try {
                String value = "";
                JsonElement jsonElement = object.get(key);
                // Example: for {"a":1,"b":{"c":2},"d":null}, a gives "1" and b gives "{\"c\":2}".
                // d is a JsonNull, which is neither primitive, array nor object, so it keeps the
                // empty string.
                if (!jsonElement.isJsonArray() && !jsonElement.isJsonObject()) {
                    if (jsonElement.isJsonPrimitive()) {
                        value = jsonElement.getAsString();
                    }
                } else {
                    value = this.gson.toJson(jsonElement);
                }
                handleCTestEnvInfo(key, value);
            } catch (Exception e) {
                LogUtil.e("CTestEnvInfo", key + " callback error!", e);
            }
        }
    }

    /**
     * which:当前需要处理事件类型
     */
    public void handleCTestEnvInfo(String which, String value) {
        if (PatchProxy.proxy(new Object[]{which, value}, this, changeQuickRedirect, false, 11778, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        // With no handler map set, or no handler for this key, the value is dropped without
        // logging.
        if (this.envHandlerMap != null && which != null) {
            IEvnHandler handler = this.envHandlerMap.get(which);
            if (handler != null) {
                try {
                    handler.handle(which, value);
                    Log.e("AutoTest", "处理任务结束:" + which + " value:" + value);
                } catch (Exception e) {
                    Log.e("AutoTest", "处理任务异常:" + which + " value:" + value, e);
                }
            }
        }
    }

    private void handleInnerLogic(JsonObject config) {
        // clientId and longitude are reused as scratch variables for the later keys as well:
        // latitude, account and appenv values land in clientId, and the password lands in
        // longitude.
        String clientId;
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 11779, new Class[]{JsonObject.class}).isSupported) {
            return;
        }
        if (config.has("clientID")) {
            // Each of these keys must hold an object with a "value" member. A primitive in its
            // place, or a missing "value", throws and skips every key handled after it.
            clientId = config.getAsJsonObject("clientID").get("value").getAsString();
            LogUtil.i("CTestEnvInfo", "configEnv clientID:" + clientId);
            if (!(TextUtils.isEmpty(clientId) || this.cTestEnvListener == null)) {
                this.cTestEnvListener.setClientId(clientId);
            }
        }
        String longitude;
        // Both coordinates must be present. Double.parseDouble throws on non-numeric text, and a
        // zero in either coordinate skips setLocation. Example: "31.2" and "121.5" call
        // setLocation(31.2, 121.5), while "0" and "121.5" do nothing.
        if (config.has("latitude") && config.has("longitude")) {
            JsonObject latitude = config.getAsJsonObject("latitude");
            JsonObject jObjLongitude = config.getAsJsonObject("longitude");
            clientId = latitude.get("value").getAsString();
            longitude = jObjLongitude.get("value").getAsString();
            LogUtil.i("CTestEnvInfo", "configEnv latitude:" + clientId);
            LogUtil.i("CTestEnvInfo", "configEnv longitude:" + longitude);
            double lat = Double.parseDouble(clientId);
            double lon = Double.parseDouble(longitude);
            if (!(lat == 0 || lon == 0 || this.cTestEnvListener == null)) {
                this.cTestEnvListener.setLocation(lat, lon);
            }
        }
        if (config.has("account") && config.has("password")) {
            JsonObject jObjAccount = config.getAsJsonObject("account");
            JsonObject jObjPwd = config.getAsJsonObject("password");
            clientId = jObjAccount.get("value").getAsString();
            longitude = jObjPwd.get("value").getAsString();
            LogUtil.i("CTestEnvInfo", "configEnv account:" + clientId);
            // Only a mask showing whether the password is non-empty is logged, never the password
            // itself.
            LogUtil.i("CTestEnvInfo", "configEnv password:" + (TextUtils.isEmpty(longitude) ? "" : "******"));
            // Login info is forwarded only when both account and password are non-empty.
            if (!(TextUtils.isEmpty(clientId) || TextUtils.isEmpty(longitude) || this.cTestEnvListener == null)) {
                this.cTestEnvListener.setLoginInfo(clientId, longitude);
            }
        }
        if (config.has("appenv")) {
            clientId = config.getAsJsonObject("appenv").get("value").getAsString();
            LogUtil.i("CTestEnvInfo", "configEnv appenv:" + clientId);
            if (!(TextUtils.isEmpty(clientId) || this.cTestEnvListener == null)) {
                this.cTestEnvListener.setAppEnv(clientId);
            }
        }
        JsonElement loginInfo;
        if (config.has("LoginInfo")) {
            // The whole LoginInfo object is passed on as its JSON text.
            loginInfo = config.getAsJsonObject("LoginInfo");
            LogUtil.i("CTestEnvInfo", "loginInfo" + loginInfo);
            if (!(loginInfo == null || this.cTestEnvListener == null)) {
                this.cTestEnvListener.setMockLoginInfo(loginInfo.toString());
            }
        }
        if (config.has("mockKey")) {
            // Unlike the keys above, mockKey is read as a plain primitive, not as an object with a
            // "value" member.
            String mockKey = config.get("mockKey").getAsString();
            LogUtil.i("CTestEnvInfo", "mockKey>" + mockKey);
            if (!(mockKey == null || this.cTestEnvListener == null)) {
                this.cTestEnvListener.setCtripMockKey(mockKey);
            }
        }
    }

    /**
     * Created eagerly when the class loads; the private constructor stops other callers from
     * creating more instances.
     */
    public static CTestSDKClient Instance = new CTestSDKClient();

    private CTestSDKClient() {
    }

    private CTestSDKConfig testSDKConfig;
    private HttpInterceptorListener httpInterceptorListener;
    private CTestSetEnvListener cTestEnvListener;
    private Map<String, IEvnHandler> envHandlerMap;
    private CTestSocketClient cTestSocketClient;

    /**
     * 初始化配置
     */
    public CTestSDKClient initSDK(CTestSDKConfig sdkConfig) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sdkConfig}, this, changeQuickRedirect, false, 11771, new Class[]{CTestSDKConfig.class});
        if (proxyResult.isSupported) {
            return (CTestSDKClient) proxyResult.result;
        }
        // Also fetches the socket client and creates the interceptor that the later calls depend
        // on.
        this.testSDKConfig = sdkConfig;

        this.cTestSocketClient = CTestSocketClient.getInstance();
        this.httpInterceptorListener = new HttpInterceptorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void interceptored(HttpHookEntity hookEntity) {
                if (PatchProxy.proxy(new Object[]{hookEntity}, this, changeQuickRedirect, false, 11780, new Class[]{HttpHookEntity.class}).isSupported) {
                    return;
                }
                // Reads the outer cTestSocketClient field each time an entity arrives. It sends
                // with true as the flag, the same as page performance data, while scanQR passes
                // false.
                cTestSocketClient.send(hookEntity, true);
            }
        };
        // Returns the same instance so calls can be chained.
        return this;
    }

    public void setTestHandlers(Map<String, IEvnHandler> envHandlerMap) {
        // Stored by reference and consulted by top-level config key on every event.
        this.envHandlerMap = envHandlerMap;
    }

    public void setcTestEnvListener(CTestSetEnvListener cTestEnvListener) {
        this.cTestEnvListener = cTestEnvListener;
    }

    /**
     * 开始启动服务的socket连接
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11772, new Class[0]).isSupported) {
            return;
        }
        // Uses the config stored by initSDK; before initSDK the socket client field is still null
        // and this call throws.
        this.cTestSocketClient.start(this.testSDKConfig);
    }

    /**
     * 触发HttpInterceptor的拦截方法
     */
    public void fireHttpInterceptor(HttpHookEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 11773, new Class[]{HttpHookEntity.class}).isSupported) {
            return;
        }
        // A local copy, so the null check and the call use the same listener.
        HttpInterceptorListener httpInterceptorListener = this.httpInterceptorListener;
        if (httpInterceptorListener != null) {
            httpInterceptorListener.interceptored(entity);
        }
    }

    /**
     * 扫描二维码
     */
    public void scanQR(String uuid) {
        if (PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 11774, new Class[]{String.class}).isSupported) {
            return;
        }
        // Sends the scanned UUID wrapped in a DeviceBindEntity, with false as the send flag.
        this.cTestSocketClient.send(new DeviceBindEntity(uuid), false);
    }

    /**
     * 触发页面性能指标
     */
    public void firePagePerformance(PagePerformanceEntity performanceEntity) {
        if (PatchProxy.proxy(new Object[]{performanceEntity}, this, changeQuickRedirect, false, 11775, new Class[]{PagePerformanceEntity.class}).isSupported) {
            return;
        }
        this.cTestSocketClient.send(performanceEntity, true);
    }
}
