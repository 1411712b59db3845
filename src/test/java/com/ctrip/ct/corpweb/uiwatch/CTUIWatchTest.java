package com.ctrip.ct.corpweb.uiwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CTUIWatchTest {

    private static List<UBTMobileAgent.Record> renderChecks() {
        return UBTMobileAgent.getInstance().getRecords().stream()
                .filter(r -> "o_page_render_check".equals(r.key)).collect(Collectors.toList());
    }

    @Test
    public void shownPageIsLoggedAsRenderedAndAStoppedWatchLogsNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CorpWebView webView = new CorpWebView(activity);
        activity.setContentView(webView);
        int key = activity.hashCode();
        int before = renderChecks().size();

        // a page that never shows: the watch is stopped when the user goes back
        CTUIWatch.getInstance().startWatch(webView, "/home", key, null);
        assertTrue(Watch.isWatching(key));
        CTUIWatch.getInstance().stopWatch(webView, "/home");
        assertFalse(Watch.isWatching(key));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(before, renderChecks().size());

        webView.loadUrl("https://web.example/trip/list?id=1");
        CTUIWatch.getInstance().setPageID(activity, "10650001");
        CTUIWatch.getInstance().startWatch(webView, "/trip/list", key, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<UBTMobileAgent.Record> logged = renderChecks();
        assertEquals(before + 1, logged.size());
        Map<?, ?> data = (Map<?, ?>) logged.get(logged.size() - 1).data;
        assertEquals(true, data.get("isSuccess"));
        assertEquals("https://web.example/trip/list", data.get("formatUrl"));
        assertEquals("10650001", data.get("pageId"));
        assertEquals("Native", data.get("pageType"));
    }
}
