package ctrip.business.imageloader.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Stand-in for the platform image loader's drawable listener. */
public interface DrawableLoadListener {
    void onLoadingStarted(String url, ImageView view);

    void onLoadingComplete(String url, ImageView view, Drawable drawable);

    void onLoadingFailed(String url, ImageView view, Throwable throwable);
}
