package ctrip.android.imbridge.model.image;

import android.widget.ImageView;

/**
 * Stand-in for the IM bridge's image request: what the IM UI asks to show, where, and how. -1 means
 * "no placeholder given" for the resource ids.
 */
public class CTIMImageDisplayOption {
    private String imageUrl;
    private ImageView imageView;
    private ImageType imageType = ImageType.DEFAULT;
    private DisplayType displayType = DisplayType.DEFAULT;
    private int failResId = -1;
    private int loadingResId = -1;
    private int imageWidth;
    private int imageHeight;
    private float radius;
    private float borderWidth;
    private int borderColor;
    private boolean fullQuality;
    private boolean needDefaultRes = true;
    private boolean needLoadingStatus = true;
    private boolean staticGif;

    public CTIMImageDisplayOption(String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    public String getImageUrl() { return imageUrl; }
    public ImageView getImageView() { return imageView; }
    public ImageType getImageType() { return imageType; }
    public void setImageType(ImageType imageType) { this.imageType = imageType; }
    public DisplayType getDisplayType() { return displayType; }
    public int getFailResId() { return failResId; }
    public void setFailResId(int failResId) { this.failResId = failResId; }
    public int getLoadingResId() { return loadingResId; }
    public void setLoadingResId(int loadingResId) { this.loadingResId = loadingResId; }
    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public float getRadius() { return radius; }
    public float getBorderWidth() { return borderWidth; }
    public int getBorderColor() { return borderColor; }
    public boolean isFullQuality() { return fullQuality; }
    public boolean isNeedDefaultRes() { return needDefaultRes; }
    public boolean isNeedLoadingStatus() { return needLoadingStatus; }
    public boolean isStaticGif() { return staticGif; }
}
