package com.ctrip.ct.corpweb.webmanager;

import android.app.Activity;
import android.text.TextUtils;

import com.ctrip.ct.common.corp.base.BaseCorpWebActivity;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.corpweb.WebViewComponent;

import java.util.List;

/** Finds a page that is already open, so a navigation to it goes back instead of opening it again. */
public class WebBackManager {

    /** The open page (newest first) showing url, or null. */
    public static WebViewComponent supportsBackToSpecifiedPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<Activity> activities = ActivityStack.Instance().getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) instanceof BaseCorpWebActivity) {
                List<WebViewComponent> pages = ((BaseCorpWebActivity) activities.get(i)).getWebPages();
                for (int j = pages.size() - 1; j >= 0; j--) {
                    if (url.equals(pages.get(j).getUrl())) {
                        return pages.get(j);
                    }
                }
            }
        }
        return null;
    }
}
