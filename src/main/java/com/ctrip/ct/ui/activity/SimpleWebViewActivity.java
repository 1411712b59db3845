/*
 * Opens one routed web page, taking its address from the same intent extras WebViewActivity reads.
 */
package com.ctrip.ct.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ctrip.ct.common.corp.base.BaseCorpWebActivity;

/** A web container for one page (the login page among others). */
@Route(path = "/Business/SimpleWebViewActivity")
public class SimpleWebViewActivity extends BaseCorpWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extra "url" wins over the site of the "pageData" frame; an empty result opens nothing
        // and leaves the container blank.
        String url = WebViewActivity.pageUrl(this);
        if (!TextUtils.isEmpty(url)) {
            openWebPage(url);
        }
    }

    /**
     * Closes this container; it adds nothing to finish().
     */
    public void finishActivity() {
        finish();
    }
}
