/*
 * Drives the IM user and URL helpers obtained from CTIMHelperHolder inside Robolectric and checks
 * where each call lands. Page jumps are read back as intents started on a HomeActivity, bus jobs
 * are captured by stub BusObjects, and HTTP calls go to a MockWebServer. setUp must run first: it
 * starts the server, points the IM base URL at it and creates the activity, and tearDown stops the
 * server. Results that arrive later on the main looper are waited for with ImTestSupport.await.
 */
package ctrip.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.IMJumpActivity;
import com.ctrip.ct.ui.fragment.CustomGSGroupChatFragment;
import com.ctrip.ct.ui.fragment.CustomSpecialCarFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.helper.CTIMUrlHelper;
import ctrip.android.imbridge.helper.CTIMUserHelper;
import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.url.ChatUrlParams;
import ctrip.android.imdomain.model.ChatStartOptions;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.business.share.CTShare;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The user bridge and the URL helper, as the IM UI calls them through CTIMHelperHolder. */
@RunWith(RobolectricTestRunner.class)
public class ChatUserAndUrlTest {
    /**
     * A fresh server for each test instance. setUp starts it and points
     * IMHttpClientManager.serviceBaseUrl at its /restapi/soa2/ path, so IM HTTP calls made during
     * a test get the responses enqueued here, in order.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Each doDataJob on a stub added by register appends "bizName firstParam" here. A test can
     * then assert both the route and the payload the bus received.
     */
    private final List<String> busCalls = new ArrayList<>();
    private Application app;
    /**
     * The tests read page jumps from this activity's started-activity queue, so they expect the
     * helpers to start pages through it.
     */
    private Activity top;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        IMHttpClientManager.serviceBaseUrl = server.url("/restapi/soa2/").toString();
        top = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Pops rather than peeks the next started intent, so each call consumes one jump. It throws if
     * no activity was started and fails unless the jump targets IMJumpActivity; otherwise it
     * returns the EXTRA_URL extra.
     */
    private String nextPageUrl() {
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(IMJumpActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(IMJumpActivity.EXTRA_URL);
    }

    /**
     * Registers a stub for the given bus host that records each data job. When the second
     * parameter is a BusinessResultListener, the stub answers at once with code and the first
     * parameter cast to JSONObject, so callbacks fire synchronously inside the call under test.
     */
    private void register(String host, H5BusinessJob.eBusinessResultCode code) {
        Bus.register(new BusObject(host) {
            @Override
            public Object doURLJob(Context context, String url) {
                return null;
            }

            @Override
            public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
            }

            @Override
            public Object doDataJob(Context context, String bizName, Object... params) {
                busCalls.add(bizName + " " + params[0]);
                if (params.length > 1 && params[1] instanceof H5BusinessJob.BusinessResultListener) {
                    ((H5BusinessJob.BusinessResultListener) params[1]).businessResult(code, (JSONObject) params[0], "done");
                }
                return null;
            }

            @Override
            public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params) {
            }
        });
    }

    @Test
    public void logoutThroughBusOrderSearchThroughRnPageAndPersonDetail() throws Exception {
        CTIMUserHelper user = CTIMHelperHolder.getUserHelper();
        register("login", H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess);
        // The reason JSON reaches the bus unparsed, as the login host's logOutByLoginCheck job.
        user.logoutAPP(app, "{\"reason\":\"kicked\"}");
        assertEquals("[login/logOutByLoginCheck {\"reason\":\"kicked\"}]", busCalls.toString());

        List<IMResultCallBack.ErrorCode> results = new ArrayList<>();
        // searchOrders opens a React Native page and then waits for the result event. The callback
        // records only the error code.
        user.searchOrders(app, "13800000000", "1234", "chat", (code, data, e) -> results.add(code));
        assertTrue(nextPageUrl().startsWith("/rn_register/_crn_config?CRNModuleName=RegisterRN"));
        String event = "bbz.rn_register.search_order_by_mobile_result";
        CTIMHelperHolder.getEventHelper().sendEvent(event, new JSONObject("{\"result\":{\"result\":\"success\"}}"));
        // The same success event is sent twice but yields one SUCCESS, so each search answers its
        // callback once.
        CTIMHelperHolder.getEventHelper().sendEvent(event, new JSONObject("{\"result\":{\"result\":\"success\"}}"));
        assertEquals("[SUCCESS]", results.toString());
        user.searchOrders(app, "13800000000", "1234", "chat", (code, data, e) -> results.add(code));
        nextPageUrl();
        // A second search waits for a new event, and a result of fail maps to FAILED.
        CTIMHelperHolder.getEventHelper().sendEvent(event, new JSONObject("{\"result\":{\"result\":\"fail\"}}"));
        assertEquals("[SUCCESS, FAILED]", results.toString());

        // With bizType 1325 and a non-empty URL, the given URL is opened directly without an HTTP
        // call.
        assertTrue(user.gotoPersonDetail(app, 1325, "u1", "Li", "https://m.example/card/u1"));
        assertEquals("https://m.example/card/u1", nextPageUrl());
        // With bizType 1 and no URL, the helper asks the server for the user's home page and opens
        // its userHomePageChannelUrl.appUrl. That jump is posted back later, hence the await.
        server.enqueue(new MockResponse().setBody("{\"userHomePageChannelUrl\":{\"appUrl\":\"https://m.example/home/li\"}}"));
        assertTrue(user.gotoPersonDetail(app, 1, "u1", "Li", null));
        ImTestSupport.await(() -> shadowOf(top).peekNextStartedActivity() != null);
        assertEquals("https://m.example/home/li", nextPageUrl());
        // The request body carries the user name that was passed in.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"userName\":\"Li\""));
        server.enqueue(new MockResponse().setResponseCode(500));
        // An empty URL takes the same server path as null, and a 500 reply ends in a toast instead
        // of a jump.
        user.gotoPersonDetail(app, 1, "u1", "Li", "");
        ImTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("个人页面跳转失败", ShadowToast.getTextOfLatestToast());
        // With bizType 1325 and no URL, the call reports false.
        assertFalse(user.gotoPersonDetail(app, 1325, "u1", "Li", null));
    }

    @Test
    public void openShareCallH5JobAndCustomFragments() throws Exception {
        CTIMUrlHelper url = CTIMHelperHolder.getUrlHelper();
        // An http(s) URL goes to IMJumpActivity. A tel: URL instead starts an intent whose data is
        // that URI, so it is read directly, because nextPageUrl would fail on it.
        assertTrue(url.openUrl(app, new ChatUrlParams("https://m.example/order/1", null)));
        assertEquals("https://m.example/order/1", nextPageUrl());
        assertTrue(url.openUrl(app, new ChatUrlParams("tel:4008206666", null)));
        Intent dial = shadowOf(top).getNextStartedActivity();
        assertEquals("tel:4008206666", dial.getDataString());
        // openOrderUrl takes no context yet still starts the jump, passing the title and the type
        // as extras.
        assertTrue(url.openOrderUrl("https://m.example/order/2", "Order", "{}", 3));
        Intent order = shadowOf(top).getNextStartedActivity();
        assertEquals("Order", order.getStringExtra(IMJumpActivity.EXTRA_TITLE));
        assertEquals(3, order.getIntExtra(IMJumpActivity.EXTRA_TYPE, -1));

        // The share is read back from CTShare's last-shared fields: the title, the mini program
        // path and a friend share type.
        url.share(app, "Trip", "Your trip", "https://m.example/t", "https://m.example/t.png", "mini", "pages/t");
        assertEquals("Trip", CTShare.lastShared.title);
        assertEquals("pages/t", CTShare.lastShared.miniProgramPath);
        assertEquals(CTShare.CTShareType.CTShareTypeWeixinFriend, CTShare.lastShareType);

        // Two hosts answer success and failure. They show that callH5BusinessWithCallback routes
        // by the part before the slash, while the bus still receives the whole string as bizName
        // and the JSON as the payload.
        register("corpbiz", H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess);
        register("corpfail", H5BusinessJob.eBusinessResultCode.BusinessResultCode_Failed);
        List<ErrorCode> codes = new ArrayList<>();
        url.callH5BusinessWithCallback(app, "corpbiz/getApproval", new JSONObject("{\"id\":7}"), (code, data, msg) -> codes.add(code));
        url.callH5BusinessWithCallback(app, "corpfail/getApproval", new JSONObject("{\"id\":8}"), (code, data, msg) -> codes.add(code));
        assertEquals("[SUCCESS, FAILED]", codes.toString());
        assertEquals("[corpbiz/getApproval {\"id\":7}, corpfail/getApproval {\"id\":8}]", busCalls.toString());

        ChatStartOptions options = new ChatStartOptions();
        // handleChatFragment returns a custom fragment for these bizTypes when the flag is set.
        // With the flag false it returns null even for 2114.
        assertTrue(url.handleChatFragment(2114, true, options) instanceof CustomSpecialCarFragment);
        assertTrue(url.handleChatFragment(1325, true, options) instanceof CustomGSGroupChatFragment);
        assertNull(url.handleChatFragment(2114, false, options));
        assertNull(url.getAllOrderUrl());
    }
}
