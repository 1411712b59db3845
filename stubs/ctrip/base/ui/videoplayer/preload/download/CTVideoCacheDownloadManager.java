package ctrip.base.ui.videoplayer.preload.download;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's video pre-download queue. It keeps each enqueued task with the
 * callbacks waiting on it; the download itself (the platform's video cache) is not rebuilt.
 */
public class CTVideoCacheDownloadManager {
    private static final CTVideoCacheDownloadManager INSTANCE = new CTVideoCacheDownloadManager();
    private final Map<String, List<OnVideoCacheDownloadCallback>> tasks = new ConcurrentHashMap<>();

    public static CTVideoCacheDownloadManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(CTVideoCacheDownloadConfig config, OnVideoCacheDownloadCallback callback) {
        List<OnVideoCacheDownloadCallback> callbacks = tasks.computeIfAbsent(config.url, url -> new CopyOnWriteArrayList<>());
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void removeTaskCallback(String url, OnVideoCacheDownloadCallback callback) {
        List<OnVideoCacheDownloadCallback> callbacks = url == null ? null : tasks.get(url.trim());
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /** The callbacks still waiting on the task for this URL. */
    public List<OnVideoCacheDownloadCallback> getTaskCallbacks(String url) {
        List<OnVideoCacheDownloadCallback> callbacks = tasks.get(url);
        return callbacks == null ? new ArrayList<>() : new ArrayList<>(callbacks);
    }

    public interface OnVideoCacheDownloadCallback {
    }
}
