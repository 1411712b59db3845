package com.ctrip.ct.common.corp.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ctrip.ct.R;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.corpweb.uiwatch.CTUIWatch;
import com.ctrip.ct.corpweb.webmanager.HotWebManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A web container: a stack of web pages, the newest on top. Page i has index i; going back to an
 * index drops the pages above it.
 */
public class BaseCorpWebActivity extends BaseCorpActivity {
    private final List<WebViewComponent> webPages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.webView_container);
        setContentView(container);
    }

    /** Opens url as a new page on top. */
    protected void openWebPage(String url) {
        WebViewComponent page = HotWebManager.createWebFragment(this, url, null);
        page.updateIndex(webPages.size());
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!webPages.isEmpty()) {
            transaction.hide(webPages.get(webPages.size() - 1));
        }
        transaction.add(R.id.webView_container, page, String.valueOf(page.index())).commitNowAllowingStateLoss();
        webPages.add(page);
    }

    public List<WebViewComponent> getWebPages() {
        return webPages;
    }

    /** The page on top, or null. */
    public Object getCurrentWebView() {
        return webPages.isEmpty() ? null : webPages.get(webPages.size() - 1);
    }

    /**
     * Goes back to the page at index (a negative index counts back from the top page: -1 is the
     * one below it), loading url there when given; with no page left the container closes.
     */
    public void backToSpecifiedWeb(int index, String url) {
        int target = index < 0 ? webPages.size() - 1 + index : index;
        if (target < 0) {
            finish();
            return;
        }
        if (target >= webPages.size()) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        while (webPages.size() > target + 1) {
            WebViewComponent left = webPages.remove(webPages.size() - 1);
            CTUIWatch.getInstance().stopWatch(left.getWebViewListener(), left.getUrl());
            transaction.remove(left);
        }
        WebViewComponent page = webPages.get(target);
        transaction.show(page).commitNowAllowingStateLoss();
        if (!TextUtils.isEmpty(url) && !url.equals(page.getUrl())) {
            page.initWebView(url, null);
        }
    }

    /** Leaving the screen ends the page-render check of its page. */
    @Override
    protected void onPause() {
        super.onPause();
        CTUIWatch.getInstance().cancelWatch(this);
    }

    @Override
    public void onBackPressed() {
        WebViewComponent top = (WebViewComponent) getCurrentWebView();
        if (top != null && top.goBack()) {
            CTUIWatch.getInstance().stopWatch(top.getWebViewListener(), top.getUrl());
            return;
        }
        backToSpecifiedWeb(-1, null);
    }
}
