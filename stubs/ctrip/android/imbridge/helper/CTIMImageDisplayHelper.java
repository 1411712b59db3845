package ctrip.android.imbridge.helper;

import java.io.File;

import ctrip.android.imbridge.callback.CTIMDrawableLoadCallback;
import ctrip.android.imbridge.callback.CTIMImageLoadCallback;
import ctrip.android.imbridge.model.image.CTIMImageDisplayOption;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMImageDisplayHelper {
    public abstract void displayImage(CTIMImageDisplayOption option, CTIMDrawableLoadCallback callback);
    public abstract File getFileFromCache(String url);
    public abstract boolean isInDiskCache(String url);
    public abstract void loadBitmap(CTIMImageDisplayOption option, CTIMImageLoadCallback callback);
    public abstract void pauseLoad();
    public abstract void resumeLoad();
}
