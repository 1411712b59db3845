package ctrip.business.imageloader;

import android.graphics.Bitmap;

/** Stand-in for the platform image loader's display options. */
public class DisplayImageOptions {
    public final boolean cacheOnDisk;
    public final int imageOnFail;
    public final int imageForEmptyUri;
    public final int imageOnLoading;
    public final Bitmap.Config bitmapConfig;
    public final RoundParams roundParams;
    public final ImageResizeOptions resizeOptions;

    private DisplayImageOptions(Builder b) {
        cacheOnDisk = b.cacheOnDisk;
        imageOnFail = b.imageOnFail;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnLoading = b.imageOnLoading;
        bitmapConfig = b.bitmapConfig;
        roundParams = b.roundParams;
        resizeOptions = b.resizeOptions;
    }

    public static class Builder {
        private boolean cacheOnDisk;
        private int imageOnFail;
        private int imageForEmptyUri;
        private int imageOnLoading;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private RoundParams roundParams;
        private ImageResizeOptions resizeOptions;

        public Builder cacheInMemory(boolean cache) { return this; }
        public Builder cacheOnDisk(boolean cache) { cacheOnDisk = cache; return this; }
        public Builder setTapToRetryEnabled(boolean enabled) { return this; }
        public Builder showImageOnFail(int resId) { imageOnFail = resId; return this; }
        public Builder showImageForEmptyUri(int resId) { imageForEmptyUri = resId; return this; }
        public Builder showImageOnLoading(int resId) { imageOnLoading = resId; return this; }
        public Builder setBitmapConfig(Bitmap.Config config) { bitmapConfig = config; return this; }
        public Builder setRoundParams(RoundParams params) { roundParams = params; return this; }
        public Builder setImageResizeOptions(ImageResizeOptions options) { resizeOptions = options; return this; }
        public Builder setCacheHierarchy(boolean cache) { return this; }
        public Builder setStaticImage(boolean staticImage) { return this; }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
