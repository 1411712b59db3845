/*
 * Adapts CTVideoPlayer for use as a React Native view. It ties player pausing and texture refresh
 * to the host's lifecycle events and records every cache-download callback it registers. After
 * each layout request it also forces a manual measure and layout. addLifecycleListener registers
 * the host listener at most once, and downloadVideo appends to the callback list. releasePlayer
 * releases the player, then unregisters the listener and every recorded callback. The list and the
 * listener field are per-instance state shared between these calls.
 */
package ctrip.business.crnviews.videoplayer;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadConfig;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class CRNCTVideoPlayerView extends CTVideoPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds each URL and callback passed to downloadVideo, so that releasePlayer can remove them
     * from the shared download manager. Entries are only ever appended, and they are cleared all
     * at once.
     */
    private final List<OnVideoCacheDownloadCallbackModel> mDownloadCallbackModels = new ArrayList();

    private final ThemedReactContext mThemedReactContext;

    /**
     * Null until addLifecycleListener runs. Removal does not reset it, so once it is set, later
     * addLifecycleListener calls return early.
     */
    private LifecycleEventListener mLifecycleEventListener;

    // Measures and lays out the view again with its current size and position
    private final Runnable measureAndLayout = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49453, new Class[0]).isSupported) {
                return;
            }
            // Both specs use EXACTLY with the view's current size, so measuring keeps that size.
            // The layout call then reapplies the same left, top, right and bottom bounds, which
            // lays out the children again.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(CRNCTVideoPlayerView.this.getWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(CRNCTVideoPlayerView.this.getHeight(), View.MeasureSpec.EXACTLY);
            if (widthMeasureSpec > 0 && heightMeasureSpec > 0) {
                CRNCTVideoPlayerView.this.measure(widthMeasureSpec, heightMeasureSpec);
                CRNCTVideoPlayerView.this.layout(CRNCTVideoPlayerView.this.getLeft(), CRNCTVideoPlayerView.this.getTop(), CRNCTVideoPlayerView.this.getLeft() + CRNCTVideoPlayerView.this.getWidth(), CRNCTVideoPlayerView.this.getTop() + CRNCTVideoPlayerView.this.getHeight());
            }
        }
    };

    /**
     * Pairs a URL with the callback registered for it, matching the two arguments that
     * removeTaskCallback takes.
     */
    public static class OnVideoCacheDownloadCallbackModel {

        public String videoUrl;
        public CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback callback;
    }

    public CRNCTVideoPlayerView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        this.mThemedReactContext = themedReactContext;
    }

    /**
     * Unregisters the host listener if one was added. The field keeps its value afterwards.
     */
    private void removeLifecycleListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49445, new Class[0]).isSupported) {
            return;
        }
        LifecycleEventListener lifecycleEventListener = this.mLifecycleEventListener;
        if (lifecycleEventListener != null && this.mThemedReactContext != null) {
            this.mThemedReactContext.removeLifecycleEventListener(lifecycleEventListener);
        }
    }

    private void removeAllVideoCacheDownloadCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49447, new Class[0]).isSupported) {
            return;
        }
        // Removes each recorded callback from the download manager, then empties the list, so a
        // second call does nothing.
        if (this.mDownloadCallbackModels.size() > 0) {
            for (OnVideoCacheDownloadCallbackModel model : this.mDownloadCallbackModels) {
                CTVideoCacheDownloadManager.getInstance().removeTaskCallback(model.videoUrl, model.callback);
            }
            this.mDownloadCallbackModels.clear();
        }
    }

    /**
     * Static entry point used by the resume handler. playerView must be non-null.
     */
    public static void refreshTextureView(CRNCTVideoPlayerView playerView) {
        if (PatchProxy.proxy(new Object[]{playerView}, null, changeQuickRedirect, true, 49450, new Class[]{CRNCTVideoPlayerView.class}).isSupported) {
            return;
        }
        playerView.onPageForegroundUpdateTextureView();
    }

    /**
     * Returns early when there is no React context or a listener already exists, so repeated calls
     * register only one listener.
     */
    public void addLifecycleListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49444, new Class[0]).isSupported || this.mThemedReactContext == null || this.mLifecycleEventListener != null) {
            return;
        }
        this.mLifecycleEventListener = new LifecycleEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Nothing happens on host destroy. The listener and the download callbacks are removed
            // only by releasePlayer.
            @Override
            public void onHostDestroy() {
            }

            @Override
            public void onHostPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49452, new Class[0]).isSupported) {
                    return;
                }
                // Each host pause forwards to the player's background pause with a null argument.
                CRNCTVideoPlayerView.this.switchToBackgroundPause(null);
            }

            @Override
            public void onHostResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49451, new Class[0]).isSupported) {
                    return;
                }
                // The texture view is refreshed on resume only when CTVideoPlayerMCDConfig enables
                // it.
                if (CTVideoPlayerMCDConfig.updateTextureViewOnResume()) {
                    CRNCTVideoPlayerView.refreshTextureView(CRNCTVideoPlayerView.this);
                }
            }
        };
        this.mThemedReactContext.addLifecycleEventListener(this.mLifecycleEventListener);
    }

    /**
     * Ignores a null callback or an empty URL. The record keeps the URL as passed, while the
     * enqueued config gets it trimmed; for example " a.mp4 " is enqueued as "a.mp4" but recorded
     * with its spaces.
     */
    public void downloadVideo(String videoUrl, CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback downloadCallback) {
        if (PatchProxy.proxy(new Object[]{videoUrl, downloadCallback}, this, changeQuickRedirect, false, 49446, new Class[]{String.class, CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback.class}).isSupported || downloadCallback == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        OnVideoCacheDownloadCallbackModel model = new OnVideoCacheDownloadCallbackModel();
        model.videoUrl = videoUrl;
        model.callback = downloadCallback;
        // The callback is recorded before enqueueing, so releasePlayer can unregister it even
        // while the download is still running.
        this.mDownloadCallbackModels.add(model);
        CTVideoCacheDownloadManager.getInstance().enqueue(new CTVideoCacheDownloadConfig(videoUrl.trim()), downloadCallback);
    }

    /**
     * Releases the player first, then detaches the host listener and every recorded download
     * callback that this view registered.
     */
    public void releasePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49448, new Class[0]).isSupported) {
            return;
        }
        release();
        removeLifecycleListener();
        removeAllVideoCacheDownloadCallback();
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49449, new Class[0]).isSupported) {
            return;
        }
        super.requestLayout();
        // Posts a measure and layout of this view at its current bounds, to run later on the
        // view's message queue. The children are then laid out again even when no parent layout
        // pass follows. Each requestLayout call posts another run.
        post(this.measureAndLayout);
    }
}
