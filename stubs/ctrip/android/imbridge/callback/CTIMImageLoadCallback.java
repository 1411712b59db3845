package ctrip.android.imbridge.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMImageLoadCallback {
    void onLoadingStarted(String url, ImageView view);
    void onLoadingComplete(String url, ImageView view, Bitmap bitmap);
    void onLoadingFailed(String url, ImageView view, Throwable throwable);
}
