package ctrip.business.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the platform's file downloader: fetches the URL with OkHttp (or copies a file://
 * URL) into the path that the policy gives, reporting progress and the saved path on the main
 * thread. getStatus is 1 while a key downloads, 0 otherwise; a cancelled download reports nothing.
 */
public class FileDownloader {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;

    private static final FileDownloader INSTANCE = new FileDownloader();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void enqueue(final DefaultDownloadConfig config) {
        final String key = config.key;
        running.put(key, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = config.policy.generateFilePath(config.url);
                    download(key, config, path);
                    if (running.remove(key) != null) {
                        post(config, path, null, 0, 0);
                    }
                } catch (Exception e) {
                    if (running.remove(key) != null) {
                        post(config, null, new DownloadException(String.valueOf(e.getMessage()), e), 0, 0);
                    }
                } finally {
                    calls.remove(key);
                }
            }
        }));
    }

    private void download(String key, DefaultDownloadConfig config, String path) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (config.url.startsWith("file://")) {
            try (InputStream in = new java.io.FileInputStream(config.url.substring("file://".length()))) {
                copy(key, config, in, new File(config.url.substring("file://".length())).length(), target);
            }
            return;
        }
        Call call = client.newCall(new Request.Builder().url(config.url).build());
        calls.put(key, call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            copy(key, config, response.body().byteStream(), total > 0 ? total : config.remoteSize, target);
        }
    }

    private void copy(String key, DefaultDownloadConfig config, InputStream in, long total, File target) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (!running.containsKey(key)) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
                done += n;
                post(config, null, null, done, total);
            }
        }
    }

    private void post(final DefaultDownloadConfig config, final String path, final DownloadException error, final long done, final long total) {
        if (config.callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    config.callback.onError(error);
                } else if (path != null) {
                    config.callback.onSuccess(path);
                } else {
                    config.callback.onProgress(done, total);
                }
            }
        });
    }

    public void cancelCall(String key) {
        if (key == null) {
            return;
        }
        Future<?> future = running.remove(key);
        Call call = calls.remove(key);
        if (call != null) {
            call.cancel();
        }
        if (future != null) {
            future.cancel(false);
        }
    }

    public int getStatus(String key) {
        return key != null && running.containsKey(key) ? STATUS_DOWNLOADING : STATUS_IDLE;
    }
}
