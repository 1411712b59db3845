package ctrip.base.ui.gallery;

import java.util.ArrayList;
import java.util.Map;

import ctrip.business.plugin.InvokFromPlatform;

/** Stand-in for the platform gallery's page settings. */
public class PhotoViewDetailOption {
    public int position;
    public String businessCode;
    public ArrayList<ImageItem> images;
    public boolean needHideShareBtn;
    public boolean hideIndexIndicator;
    public InvokFromPlatform platform;
    public Map logExtra;
}
