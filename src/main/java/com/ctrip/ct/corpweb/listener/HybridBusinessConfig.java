/*
 * Callbacks the app supplies for web-view business rules. CorpWebView calls the two redirect
 * checks on each navigation (true cancels the load), checkRequestUr on each resource request (true
 * blocks it with an empty response), and showDebugWindowWhenURLChanged at every page start with a
 * non-null url.
 */
package com.ctrip.ct.corpweb.listener;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.leoma.model.NavigationBarModel;

/** The app's answers to the web views' business questions, installed with WebViewInitor.init. */
public interface HybridBusinessConfig {
    boolean checkRedirectLoginUrl(CorpWebView corpWebView, String url);

    boolean checkRedirectTabUrl(CorpWebView corpWebView, String url);

    void showDebugWindowWhenURLChanged(@NonNull String url);

    boolean sameAllowReport();

    boolean checkRequestUr(@Nullable String url);

    boolean isAttachedWebViewActivity(@NonNull WebViewComponent input);

    void doCustomShare(@NonNull NavigationBarModel navigationBarModel, @NonNull String inputUrl);

    void updateStatusBarUI(Context ctx);
}
