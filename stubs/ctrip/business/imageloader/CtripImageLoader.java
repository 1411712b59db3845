package ctrip.business.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.FoundationContextHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the platform image loader: fetches a URL with OkHttp (or reads a local path or
 * file:// URL) into a disk cache under the app's cache folder, decodes it down to the requested
 * size and answers on the main thread. Loads wait while the image pipeline is paused.
 */
public class CtripImageLoader {
    private static final CtripImageLoader INSTANCE = new CtripImageLoader();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static CtripImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(final String url, final ImageView imageView, final DisplayImageOptions options, final DrawableLoadListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        load(url, options, new Answer() {
            @Override
            public void done(Bitmap bitmap, Throwable error) {
                if (bitmap == null) {
                    if (imageView != null && options != null && options.imageOnFail != 0) {
                        imageView.setImageResource(options.imageOnFail);
                    }
                    if (listener != null) {
                        listener.onLoadingFailed(url, imageView, error);
                    }
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(imageView != null ? imageView.getResources() : null, bitmap);
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
                if (listener != null) {
                    listener.onLoadingComplete(url, imageView, drawable);
                }
            }
        });
    }

    public void loadBitmap(final String url, final DisplayImageOptions options, final ImageLoadListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, null);
        }
        load(url, options, new Answer() {
            @Override
            public void done(Bitmap bitmap, Throwable error) {
                if (listener == null) {
                    return;
                }
                if (bitmap == null) {
                    listener.onLoadingFailed(url, null, error);
                } else {
                    listener.onLoadingComplete(url, null, bitmap);
                }
            }
        });
    }

    public void loadBitmap(String url, ImageLoadListener listener) {
        loadBitmap(url, null, listener);
    }

    public boolean isInDiskCache(String url) {
        File file = cacheFile(url);
        return file != null && file.exists();
    }

    public File getFileFromDiskCache(String url) {
        File file = cacheFile(url);
        return file != null && file.exists() ? file : null;
    }

    private interface Answer {
        void done(Bitmap bitmap, Throwable error);
    }

    private void load(final String url, final DisplayImageOptions options, final Answer answer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    while (Fresco.getImagePipeline().isPaused()) {
                        Thread.sleep(20);
                    }
                    File file = fetch(url);
                    BitmapFactory.Options decode = new BitmapFactory.Options();
                    if (options != null) {
                        decode.inPreferredConfig = options.bitmapConfig;
                        if (options.resizeOptions != null) {
                            BitmapFactory.Options bounds = new BitmapFactory.Options();
                            bounds.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getPath(), bounds);
                            int sample = 1;
                            while (bounds.outWidth / (sample * 2) >= options.resizeOptions.width
                                    && bounds.outHeight / (sample * 2) >= options.resizeOptions.height) {
                                sample *= 2;
                            }
                            decode.inSampleSize = sample;
                        }
                    }
                    bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
                    if (bitmap == null) {
                        error = new IOException("not an image: " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer.done(result, failure);
                    }
                });
            }
        });
    }

    private File fetch(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no url");
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        File cached = cacheFile(url);
        if (cached.exists()) {
            return cached;
        }
        cached.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(cached)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return cached;
    }

    private File cacheFile(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Context context = FoundationContextHolder.getContext();
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(new File(base, "image_cache"), Integer.toHexString(url.hashCode()));
    }
}
