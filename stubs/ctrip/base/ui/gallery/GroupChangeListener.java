package ctrip.base.ui.gallery;

/** Stand-in for the platform gallery: tells the host which image shows and when it closes. */
public interface GroupChangeListener {
    void onScrollToNextGroup(int listIndex, ImageItem nowImg, int totalGroupCount);

    void onCloseGallery(int listIndex, ImageItem nowImg);
}
