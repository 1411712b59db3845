package ctrip.base.ui.gallery;

import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

/** Stand-in for the platform gallery's item: an image (large/small URL) or a video. */
public class ImageItem {
    public String largeUrl;
    public String smallUrl;
    /** The size of the item's group, and its index there. */
    public int groupCount;
    public int itemIdInGroup;
    public CTVideoPlayerPagerParams videoPlayerModelParams;
}
