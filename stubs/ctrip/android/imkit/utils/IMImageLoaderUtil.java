package ctrip.android.imkit.utils;

import android.widget.ImageView;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.helper.CTIMImageDisplayHelper;
import ctrip.android.imbridge.model.image.CTIMImageDisplayOption;

/** Stand-in for the IM UI's image loading: hands the image to the app's installed display helper. */
public class IMImageLoaderUtil {

    public static void displayCommonImg(String url, ImageView imageView) {
        CTIMImageDisplayHelper helper = CTIMHelperHolder.getImageDisplayHelper();
        if (helper != null) {
            helper.displayImage(new CTIMImageDisplayOption(url, imageView), null);
        }
    }
}
