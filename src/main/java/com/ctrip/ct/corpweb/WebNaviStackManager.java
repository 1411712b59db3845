package com.ctrip.ct.corpweb;

import com.ctrip.ct.common.corp.base.BaseCorpWebActivity;

/** Backward navigation inside a web container's page stack. */
public class WebNaviStackManager {

    public static void backToIndex(BaseCorpWebActivity activity, int index) {
        activity.backToSpecifiedWeb(index, null);
    }
}
