package ctrip.business.page;

import ctrip.android.reactnative.IPageManager;

/** Stand-in for the platform page manager. */
public class CtripPageManager implements IPageManager {

    private static final CtripPageManager INSTANCE = new CtripPageManager();

    public static CtripPageManager instance() {
        return INSTANCE;
    }
}
