/*
 * Checks how InitFrameHelper.resolveDetail routes InitFrame requests. A site from home starts a
 * WebViewActivity, and later frames push pages onto that container or pop back to an index or an
 * earlier page. A backToIndex of "-1" closes the container. A login path clears the login state
 * and opens SimpleWebViewActivity after a delay, and a page's own login link does the same through
 * its web view client. Each dispatch runs the main looper, because the helper's work is posted
 * there. Tests share the stored base url, the SpUtils login status and CommonHolder.USER_ID.
 */
package com.ctrip.ct.model.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.ctrip.ct.corpfoundation.utils.SpUtils;
import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.corpweb.uiwatch.Watch;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.SimpleWebViewActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ctrip.android.common.CommonHolder;

@RunWith(RobolectricTestRunner.class)
public class InitFrameHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).edit()
                .putString("current_url_key", "http://localhost/").commit();
    }

    private static InitFrame frame(String site) {
        FrameInfo info = new FrameInfo();
        info.setSite(site);
        InitFrame frame = new InitFrame();
        frame.setFrame(info);
        return frame;
    }

    private static void dispatch(InitFrame frame) {
        InitFrameHelper.resolveDetail(frame);
        // The helper's work runs on the main looper, so it is drained before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loadedUrl(WebViewComponent page) {
        return shadowOf(page.getWebViewListener()).getLastLoadedUrl();
    }

    /** A page opened from home, then navigation inside the web container. */
    private WebViewActivity openFromHome(String site) {
        // Home must exist first, since the first frame is resolved from it and starts the
        // container.
        Robolectric.buildActivity(HomeActivity.class).setup();
        dispatch(frame(site));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the whole InitFrame as "pageData".
        assertEquals(site, ((InitFrame) next.getSerializableExtra("pageData")).getFrame().getSite());
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    @Test
    public void newPageOpensWebContainerAndBackwardReturnsToPageInStack() {
        WebViewActivity web = openFromHome("/trip/list");
        assertEquals("http://localhost/trip/list", loadedUrl((WebViewComponent) web.getCurrentWebView()));
        // the page the frame preloaded is render-checked on its screen, and a load error ends the check
        assertTrue(Watch.isWatching(web.hashCode()));
        CorpWebView view = ((WebViewComponent) web.getCurrentWebView()).getWebViewListener();
        shadowOf(view).getWebViewClient().onReceivedError(view, request("http://localhost/trip/list"), new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertFalse(Watch.isWatching(web.hashCode()));

        // forward navigation inside the container opens pages on top (a new InitFrame has index -1, not home)
        dispatch(frame("/trip/detail"));
        dispatch(frame("trip/pay"));
        // Three pages: list, detail and pay.
        assertEquals(3, web.getWebPages().size());
        assertEquals("http://localhost/trip/pay", loadedUrl((WebViewComponent) web.getCurrentWebView()));

        // backward to index 1
        InitFrame back = new InitFrame();
        back.setBackward(true);
        // Index 1 is the second page, so pay is dropped and detail is on top.
        back.setIndex(1);
        dispatch(back);
        assertEquals(2, web.getWebPages().size());
        assertEquals("http://localhost/trip/detail", loadedUrl((WebViewComponent) web.getCurrentWebView()));

        // a page already in the stack is returned to instead of opened again
        dispatch(frame("/trip/list"));
        // List sits at index 0, so everything above it is dropped and no new activity starts.
        assertEquals(1, web.getWebPages().size());
        assertNull(shadowOf(web).getNextStartedActivity());

        // back to home ("backToIndex" -1, switched on by the shipped mobile config) closes the container
        InitFrame home = new InitFrame();
        // FrameInfo is built from JSON so that it carries backToIndex as the string "-1".
        home.setFrame(new Gson().fromJson("{\"site\":\"/trip/index\",\"backToIndex\":\"-1\"}", FrameInfo.class));
        dispatch(home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginUrlClearsLoginAndOpensLoginPageAfterDelay() {
        WebViewActivity web = openFromHome("/trip/home");
        // Logged-in state that the login path must clear.
        SpUtils.getInstance().encode("kLoginStatusNew", "T");
        CommonHolder.USER_ID = "u1";

        dispatch(frame("/account/login"));
        assertEquals("F", SpUtils.getInstance().decodeString("kLoginStatusNew"));
        assertEquals("", CommonHolder.USER_ID);
        // Nothing starts at once; the login page opens only after the delay.
        assertNull(shadowOf(web).getNextStartedActivity());

        // 600 ms is enough for the delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/account/login", login.getStringExtra("url"));
        assertTrue(login.getBooleanExtra("isLoginUrl", false));
        // a page's own link to the login page goes the same way, through the hook the start installs
        SpUtils.getInstance().encode("kLoginStatusNew", "T");
        CorpWebView view = ((WebViewComponent) web.getCurrentWebView()).getWebViewListener();
        // Only the login link is taken over (true); other links load in the web view as usual
        // (false).
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("http://localhost/trip/x")));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("http://localhost/login")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("F", SpUtils.getInstance().decodeString("kLoginStatusNew"));
        assertEquals("http://localhost/login", shadowOf(web).getNextStartedActivity().getStringExtra("url"));
        // the web container itself did not navigate
        assertEquals(1, web.getWebPages().size());

        // a page under another one takes its login link when it shows again
        dispatch(frame("/trip/more"));
        SpUtils.getInstance().encode("kLoginStatusNew", "T");
        // The link is taken, but this page is under "/trip/more", so the status stays "T" until
        // the page shows again.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("http://localhost/login")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T", SpUtils.getInstance().decodeString("kLoginStatusNew"));
        // Going back to index 0 shows the list page again; idling then runs its held login
        // handling, which sets "F".
        web.backToSpecifiedWeb(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("F", SpUtils.getInstance().decodeString("kLoginStatusNew"));

        // the login page opens; inside it, login links load as they are
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, login).setup().get();
        CorpWebView loginView = ((WebViewComponent) page.getCurrentWebView()).getWebViewListener();
        // The login page joins its path to the base url like the container does.
        assertEquals("http://localhost/account/login", shadowOf(loginView).getLastLoadedUrl());
        assertFalse(shadowOf(loginView).getWebViewClient().shouldOverrideUrlLoading(loginView, request("http://localhost/login")));
    }

    /**
     * Main-frame GET request with a user gesture, used for both error and link callbacks.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
