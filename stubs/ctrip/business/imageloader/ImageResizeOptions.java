package ctrip.business.imageloader;

/** Stand-in for the platform image loader's target size: images are decoded down to it. */
public class ImageResizeOptions {
    public final int width;
    public final int height;

    public ImageResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
