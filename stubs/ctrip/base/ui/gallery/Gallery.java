package ctrip.base.ui.gallery;

import android.app.Activity;

/**
 * Stand-in for the platform gallery screen (not part of this build): opening it keeps the page
 * settings as the open gallery.
 */
public class Gallery {
    public static volatile PhotoViewDetailOption opened;

    public static void openPhotoViewDetailPage(Activity activity, PhotoViewDetailOption option, Object listener) {
        opened = option;
    }
}
