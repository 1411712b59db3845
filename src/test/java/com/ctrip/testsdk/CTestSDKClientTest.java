/*
 * Two Robolectric tests on the `CTestSDKClient` singleton. The first decodes a Base64 JSON config
 * from an intent, then checks the env listener calls and per-key handler calls, in order. In that
 * test one handler throws, and the remaining calls must still happen. The second connects the
 * client to a loopback `ServerSocket` and reads the entities it sends as newline-delimited JSON,
 * checking that a bind sent before the connection is dropped while a hook sent before it still
 * arrives.
 */
package com.ctrip.testsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.util.Base64;

import com.ctrip.testsdk.entity.HttpHookEntity;
import com.ctrip.testsdk.entity.PagePerformanceEntity;
import com.ctrip.testsdk.env.IEvnHandler;
import com.ctrip.testsdk.envset.CTestSetEnvListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CTestSDKClientTest {

    @Test
    public void settingsFromIntentReachListenerAndHandlers() {
        // Records every listener and handler call in the order it happened.
        final List<String> calls = new ArrayList<>();
        CTestSDKClient.Instance.setcTestEnvListener(new CTestSetEnvListener() {
            public void setClientId(String clientId) {
                calls.add("clientId " + clientId);
            }

            public void setLocation(double latitude, double longitude) {
                calls.add("location " + latitude + "," + longitude);
            }

            public void setLoginInfo(String account, String password) {
                calls.add("login " + account + "/" + password);
            }

            public void setAppEnv(String appEnv) {
                calls.add("env " + appEnv);
            }

            public void setMockLoginInfo(String loginInfoJson) {
                calls.add("mockLogin " + loginInfoJson);
            }

            public void setCtripMockKey(String mockKey) {
                calls.add("mockKey " + mockKey);
            }
        });
        Map<String, IEvnHandler> handlers = new HashMap<>();
        // This handler throws. The expected call list has no entry for it and still contains the
        // later handlers, so the failure must not stop processing.
        handlers.put("clientID", (which, value) -> {
            throw new IllegalStateException("handler fails");
        });
        handlers.put("mockKey", (which, value) -> calls.add("handler " + which + "=" + value));
        handlers.put("LoginInfo", (which, value) -> calls.add("handler " + which + "=" + value));
        CTestSDKClient.Instance.setTestHandlers(handlers);

        // Most keys wrap their value in {"value": ...}. `LoginInfo` is an object that is passed on
        // as its JSON text, and `mockKey` is a bare string.
        String config = "{\"clientID\":{\"value\":\"c-1\"},\"latitude\":{\"value\":\"31.23\"},"
                + "\"longitude\":{\"value\":\"121.47\"},\"account\":{\"value\":\"tester\"},"
                + "\"password\":{\"value\":\"pw\"},\"appenv\":{\"value\":\"FAT\"},"
                + "\"LoginInfo\":{\"uid\":\"u9\"},\"mockKey\":\"m-7\"}";
        // The client reads the config from the "configEnv" extra as Base64 without line breaks.
        Intent intent = new Intent().putExtra("configEnv",
                Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        CTestSDKClient.Instance.handleCTestEnvInfo(intent);

        // The listener is called first, with latitude and longitude combined into one call. The
        // handlers follow, `LoginInfo` before `mockKey`.
        assertEquals(List.of("clientId c-1", "location 31.23,121.47", "login tester/pw", "env FAT",
                "mockLogin {\"uid\":\"u9\"}", "mockKey m-7",
                "handler LoginInfo={\"uid\":\"u9\"}", "handler mockKey=m-7"), calls);
    }

    @Test
    public void entitiesAreSentToTestServer() throws Exception {
        // A backlog of 1 is enough for the single client connection. `accept` waits at most 10 s.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            CTestSDKConfig config = CTestSDKConfig.builder().setSdkEnv(CTestSDKConfig.SDKEnv.FAT)
                    .setAppId("app-1").setContext(RuntimeEnvironment.getApplication())
                    .setIp("127.0.0.1").setPort(server.getLocalPort()).build();
            CTestSDKClient client = CTestSDKClient.Instance.initSDK(config);
            // waits for the connection; a bind needs one and is dropped
            client.fireHttpInterceptor(new HttpHookEntity("https://api.test/list", "POST", "{}", 200, "ok"));
            // The first bind the server reads carries "qr-42", so this earlier bind never reaches
            // it.
            client.scanQR("lost");
            // `start` opens the connection that `server.accept()` below waits for.
            client.start();
            try (Socket socket = server.accept()) {
                client.scanQR("qr-42");
                client.firePagePerformance(new PagePerformanceEntity("home", 320));
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // Each entity arrives as one JSON line with its class name as "type", the app id,
                // and its fields under "data".
                JsonObject hook = JsonParser.parseString(in.readLine()).getAsJsonObject();
                assertEquals("HttpHookEntity", hook.get("type").getAsString());
                assertEquals("app-1", hook.get("appId").getAsString());
                assertEquals("https://api.test/list", hook.getAsJsonObject("data").get("url").getAsString());
                JsonObject bind = JsonParser.parseString(in.readLine()).getAsJsonObject();
                assertEquals("DeviceBindEntity", bind.get("type").getAsString());
                assertEquals("qr-42", bind.getAsJsonObject("data").get("uuid").getAsString());
                JsonObject page = JsonParser.parseString(in.readLine()).getAsJsonObject();
                assertEquals("PagePerformanceEntity", page.get("type").getAsString());
                assertEquals(320, page.getAsJsonObject("data").get("loadTimeMillis").getAsLong());
                // After 300 ms, either end-of-stream or a timeout shows that nothing was sent
                // beyond the three entities.
                socket.setSoTimeout(300);
                try {
                    assertNull(in.readLine());
                } catch (java.net.SocketTimeoutException expected) {
                    // nothing more was sent
                }
            }
        }
    }
}
