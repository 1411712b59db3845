/*
 * Checks the render watch that a web container runs for its page: a page start begins a watch
 * keyed by the hosting activity, and a main-frame load error or pausing the screen ends it.
 * Results are read from the "o_page_render_check" records in the shared UBTMobileAgent instance.
 * Records pile up there across activities, so each test counts against a baseline taken before it
 * acts. The second test installs a WebView shadow whose load progress comes from a static field,
 * so the test steps progress from 60 to 100 between main-looper advances.
 */
package com.ctrip.ct.corpweb.uiwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CTUIWatchTest {

    /**
     * Returns the render-check records logged so far, in logging order; callers index into it from
     * their baseline count.
     */
    private static List<UBTMobileAgent.Record> renderChecks() {
        return UBTMobileAgent.getInstance().getRecords().stream()
                .filter(r -> "o_page_render_check".equals(r.key)).collect(Collectors.toList());
    }

    /**
     * Drives the web view client's callbacks by hand, because the shadowed web view loads nothing
     * and never calls them itself.
     */
    @Test
    public void webContainerWatchesItsPageReportsALoadErrorAndCancelsWhenLeft() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).edit()
                .putString("current_url_key", "http://localhost/").commit();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "/trip/list")).setup();
        CorpWebView view = ((WebViewComponent) controller.get().getCurrentWebView()).getWebViewListener();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Watches are looked up by the hosting activity's hash code.
        int key = controller.get().hashCode();
        // Baseline taken after setup, so records logged while the activity was being created are
        // not counted.
        int before = renderChecks().size();

        // the web engine's calls as the page loads and fails (Robolectric's web view loads nothing)
        client.onPageStarted(view, "http://localhost/trip/list", null);
        assertTrue(Watch.isWatching(key));
        // -2 is the value of WebViewClient.ERROR_HOST_LOOKUP, paired with a name-not-resolved
        // description, on a request marked as main frame.
        client.onReceivedError(view, mainFrame("http://localhost/trip/list"), new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertFalse(Watch.isWatching(key));
        // The error record is not written at once: advancing the main looper's clock by 3 s runs
        // the delayed log, after which exactly one new record with errorMsg "h5-load-error" must
        // exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before + 1, renderChecks().size());
        assertEquals("h5-load-error", ((Map<?, ?>) renderChecks().get(before).data).get("errorMsg"));

        // the user leaves the screen at once: the check ends, and a page left within 2 s logs nothing
        client.onPageStarted(view, "http://localhost/trip/list", null);
        // Pausing models leaving the screen; the watch must be gone before any delay runs.
        controller.pause();
        assertFalse(Watch.isWatching(key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Still only one above the baseline: the cancelled watch added nothing.
        assertEquals(before + 1, renderChecks().size());
    }

    /**
     * Minimal main-frame GET request with no gesture and no headers, enough for the client's error
     * callback.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The web engine's load progress (Robolectric's web view loads nothing). */
    @Implements(WebView.class)
    public static class ShadowLoadingWebView extends ShadowWebView {
        /**
         * Static so the test can change the reported progress between looper steps after the
         * shadow exists; every shadowed web view reports this same value.
         */
        static int progress;

        @Implementation
        protected int getProgress() {
            return progress;
        }
    }

    /**
     * Runs with the progress shadow, so the render check sees a page still loading at 60 and a
     * finished one at 100; a record appears only after progress reaches 100.
     */
    @Test
    @Config(shadows = ShadowLoadingWebView.class)
    public void shownPageIsLoggedAsRendered() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://web.example/trip/list?id=1")).setup().get();
        CorpWebView view = ((WebViewComponent) activity.getCurrentWebView()).getWebViewListener();
        int before = renderChecks().size();

        // The page ID set for this activity shows up as the record's pageId.
        CTUIWatch.getInstance().setPageID(activity, "10650001");
        ShadowLoadingWebView.progress = 60;
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://web.example/trip/list?id=1", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds at 60 progress log nothing yet.
        assertEquals(before, renderChecks().size());
        ShadowLoadingWebView.progress = 100;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<UBTMobileAgent.Record> logged = renderChecks();
        assertEquals(before + 1, logged.size());
        Map<?, ?> data = (Map<?, ?>) logged.get(logged.size() - 1).data;
        assertEquals(true, data.get("isSuccess"));
        // The query string "?id=1" is dropped from the logged url.
        assertEquals("https://web.example/trip/list", data.get("formatUrl"));
        assertEquals("10650001", data.get("pageId"));
        assertEquals("H5", data.get("pageType"));
    }
}
