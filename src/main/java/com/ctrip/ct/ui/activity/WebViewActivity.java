package com.ctrip.ct.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ctrip.ct.common.corp.base.BaseCorpWebActivity;
import com.ctrip.ct.common.corp.config.CorpEngine;
import com.ctrip.ct.leoma.model.InitFrame;

/**
 * The main web container: opens the page of its "pageData" frame (or its "url"), and further
 * navigation of its pages in place.
 */
@Route(path = "/Business/WebViewActivity")
public class WebViewActivity extends BaseCorpWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = pageUrl(this);
        if (!TextUtils.isEmpty(url)) {
            openWebPage(url);
        }
    }

    /** The url a web container is opened with: extra "url", else the site of extra "pageData". */
    static String pageUrl(BaseCorpWebActivity activity) {
        String url = activity.getIntent().getStringExtra("url");
        InitFrame pageData = (InitFrame) activity.getIntent().getSerializableExtra("pageData");
        if (TextUtils.isEmpty(url) && pageData != null && pageData.getFrame() != null) {
            url = pageData.getFrame().getSite();
        }
        return TextUtils.isEmpty(url) ? url : CorpEngine.getEntireUrl(url);
    }

    /** Forward: the frame's page opens on top. Backward: back to the frame's index (and its history url). */
    public void startNavigation(InitFrame frame) {
        if (frame.isBackward()) {
            backToSpecifiedWeb(frame.getIndex(), frame.getHistoryBackUrl());
        } else if (frame.getFrame() != null && !TextUtils.isEmpty(frame.getFrame().getSite())) {
            openWebPage(CorpEngine.getEntireUrl(frame.getFrame().getSite()));
        }
    }
}
