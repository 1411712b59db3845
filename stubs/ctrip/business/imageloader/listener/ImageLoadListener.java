package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Stand-in for the platform image loader's bitmap listener. */
public interface ImageLoadListener {
    void onLoadingStarted(String url, ImageView view);

    void onLoadingComplete(String url, ImageView view, Bitmap bitmap);

    void onLoadingFailed(String url, ImageView view, Throwable throwable);
}
