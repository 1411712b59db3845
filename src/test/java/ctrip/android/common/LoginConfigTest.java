/*
 * Covers the login helpers and a few utilities: the stored login flag, the token taken from the
 * home domain's cookies, the base URL built from a saved override, and the PendingIntent flag by
 * API level. It also covers the server login-status check against a MockWebServer. The state
 * involved is static or persisted, so each test sets up what it reads, and tearDown clears the
 * HTTP server override.
 */
package ctrip.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.CookieManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.httpv2.CTHTTPClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginConfigTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the server override that the server-check test sets, so later tests do not call a
        // stopped mock server.
        CTHTTPClient.setServer(null);
    }

    @Test
    public void loginFlagIsSetClearedAndRead() {
        // hasLoginStatusFlag tells whether a flag is stored at all, while isLogined and
        // checkLoginStatusFlag read its value. Storing false still counts as having a flag;
        // clearLoginStatusFlag removes it.
        assertFalse(LoginConfig.hasLoginStatusFlag());
        LoginConfig.updateLoginStatusFlag(true);
        assertTrue(LoginConfig.isLogined());
        LoginConfig.updateLoginStatusFlag(false);
        assertFalse(LoginConfig.checkLoginStatusFlag());
        assertTrue(LoginConfig.hasLoginStatusFlag());
        LoginConfig.clearLoginStatusFlag();
        assertFalse(LoginConfig.hasLoginStatusFlag());
    }

    @Test
    public void tokenComesFromHomeCookiesCticketFirst() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://ct.ctrip.com/", "token=t1");
        assertEquals("t1", LoginConfig.getToken());
        // Once both cookies exist, cticket wins over token.
        cookies.setCookie("https://ct.ctrip.com/", "cticket=c1");
        assertEquals("c1", LoginConfig.getToken());
        assertTrue(LoginConfig.INSTANCE.getHomeDomainCookie().contains("cticket=c1"));
    }

    @Test
    public void baseUrlKeepsSchemeAndHostOfSavedOverride() {
        assertEquals("https://ct.ctrip.com/", BaseUrlPaseHelper.INSTANCE.getBaseUrl());
        // A saved override keeps only scheme, host and port, followed by a slash. An override with
        // port 8080 and path /m/index yields scheme, host, :8080 and /, with the path dropped.
        app.getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).edit()
                .putString("current_url_key", "http://test.example/m/index").commit();
        assertEquals("http://test.example/", BaseUrlPaseHelper.INSTANCE.getBaseUrl());
        app.getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).edit()
                .putString("current_url_key", "http://test.example:8080/m/index").commit();
        assertEquals("http://test.example:8080/", BaseUrlPaseHelper.INSTANCE.getBaseUrl());
    }

    @Test
    public void pendingIntentFlagGetsImmutableFromApi31() {
        // This assertion needs the test SDK to be 31 or higher, where FLAG_IMMUTABLE is ORed in.
        // At 30 the flag passes through unchanged.
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
                CorpCommonUtils.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            assertEquals(PendingIntent.FLAG_UPDATE_CURRENT, CorpCommonUtils.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        } finally {
            // SDK_INT is a static field shared with later tests, so it is restored even if the
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void serverCheckPassesOnlyForCheckResultT() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in order, one per check: checkResult T, then F, then a server
            // error.
            server.enqueue(new MockResponse().setBody("{\"Response\":{\"checkResult\":\"T\",\"userId\":\"u1\"}}"));
            server.enqueue(new MockResponse().setBody("{\"Response\":{\"checkResult\":\"F\",\"userId\":\"u2\"}}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start();
            CTHTTPClient.setServer(server.url("/").toString());
            // Cleared so that u1 afterwards can only come from the first response.
            CommonHolder.USER_ID = "";

            assertEquals(Boolean.TRUE, check());
            assertEquals("u1", CommonHolder.USER_ID);
            // Only the first request is examined: it goes to the loginStatusCheck path and names
            // AndroidLoginCheck as its scenario.
            RecordedRequest request = server.takeRequest();
            assertEquals("/restapi/soa2/32537/loginStatusCheck", request.getPath());
            assertEquals("AndroidLoginCheck", new JSONObject(request.getBody().readUtf8()).getString("scenarioCode"));

            assertEquals(Boolean.FALSE, check());
            assertEquals(Boolean.FALSE, check());
            // Neither the failed check nor the 500 overwrites the user id saved by the passing
            // one.
            assertEquals("u1", CommonHolder.USER_ID);
        }
    }

    /**
     * Polls up to 100 times 50 ms, about 5 s, idling the main looper each time because the result
     * is posted there. On timeout it returns null, which then fails the caller's assertEquals.
     */
    private Boolean check() throws InterruptedException {
        List<Boolean> result = new ArrayList<>();
        LoginConfig.checkLoginStatusByService(result::add);
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.isEmpty() ? null : result.get(0);
    }
}
