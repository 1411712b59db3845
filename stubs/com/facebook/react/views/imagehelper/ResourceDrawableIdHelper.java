package com.facebook.react.views.imagehelper;

import ctrip.crn.image.CRNLocalSourceHandler;

/**
 * Stand-in for the app's React Native fork's drawable-id helper: keeps the handler that turns
 * local image names into drawable ids (no React Native runtime here asks it).
 */
public class ResourceDrawableIdHelper {

    public static final Companion Companion = new Companion();
    private static CRNLocalSourceHandler localSourceHandler;

    public static class Companion {
        public void setCRNLocalSourceHandler(CRNLocalSourceHandler handler) {
            localSourceHandler = handler;
        }
    }
}
