/*
 * Drives one video player view through the React host's pause and resume events and through its
 * download calls, checking the counters and flags the view exposes. The manager comes from the CRN
 * config's extra view managers. If none matches, manager stays null and createViewInstance throws
 * a NullPointerException. A player config entry is added to the static
 * CtripMobileConfigManager.CONFIGS map partway through and removed at the end.
 */
package ctrip.business.crnviews.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import ctrip.android.reactnative.CRNConfig;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class CRNVideoPlayerManagerTest {

    @Test
    public void viewPausesOnHostPauseRefreshesOnResumePreDownloadsAndReleases() {
        ThemedReactContext reactContext = new ThemedReactContext(RuntimeEnvironment.getApplication());
        // the manager React Native gets from the app's CRN config (BaseLibsInit, run by MainApplication)
        CRNVideoPlayerManager manager = null;
        // If several managers match, the last one in the list is kept.
        for (ViewManager viewManager : CRNConfig.getContextConfig().getExtViewManagers(null)) {
            if (viewManager instanceof CRNVideoPlayerManager) {
                manager = (CRNVideoPlayerManager) viewManager;
            }
        }
        CRNCTVideoPlayerView view = manager.createViewInstance(reactContext);
        view.addLifecycleListener(); // a second call registers nothing more

        // resume refreshes the texture only when the config says so
        reactContext.onHostResume();
        // No pause has happened yet and no config entry exists, so the count stays 0.
        assertEquals(0, view.getTextureViewUpdates());
        // The entry is put only after the view exists, yet the next resume counts, so the view
        // must read the config at each event.
        CtripMobileConfigManager.CONFIGS.put("CTVideoPlayerConfig",
                new CtripMobileConfigManager.CtripMobileConfigModel("CTVideoPlayerConfig", "{\"updateTextureViewOnResume\":true}"));
        reactContext.onHostPause();
        assertTrue(view.isBackgroundPaused());
        reactContext.onHostResume();
        assertEquals(1, view.getTextureViewUpdates());

        CTVideoCacheDownloadManager downloads = CTVideoCacheDownloadManager.getInstance();
        CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback first = new CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback() { };
        CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback second = new CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback() { };
        String url = "https://video.example/intro.mp4";
        // The assertion below expects the padded URL to join the plain URL's task, with callbacks
        // in call order. It also expects the empty URL and the null callback to add nothing under
        // it.
        view.downloadVideo(url + " ", first);
        view.downloadVideo(url, second);
        view.downloadVideo("", first);
        view.downloadVideo(url, null);
        assertEquals(Arrays.asList(first, second), downloads.getTaskCallbacks(url));

        // Dropping must release the view and unregister its callbacks, leaving an empty list
        // rather than null for the URL.
        manager.onDropViewInstance(view);
        assertTrue(view.isReleased());
        assertEquals(Collections.emptyList(), downloads.getTaskCallbacks(url));
        // After release a resume must not refresh again, so the count stays at 1.
        reactContext.onHostResume();
        assertEquals(1, view.getTextureViewUpdates());
        // CONFIGS is static, so the entry would otherwise stay visible to later tests.
        CtripMobileConfigManager.CONFIGS.remove("CTVideoPlayerConfig");
    }
}
