/*
 * Callback contract for one web page's load steps; CorpWebView calls loadStart when a page starts,
 * loadFailed on a main-frame error, and onPageFinished, followed by loadSuccess only when no
 * failure came since the start, when it finishes.
 */
package com.ctrip.ct.corpfoundation.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.ct.corpfoundation.base.LoadErrorInfo;

/** Told of a web page's load steps. */
public interface WVLoadResultListener {
    void goBack(@NonNull String url, boolean isLoadFailed);

    void onPageFinished(@NonNull String url);

    void loadFailed(@Nullable String url, @Nullable LoadErrorInfo errorInfo);

    void loadStart(@Nullable String url);

    void loadSuccess(@Nullable String url);

    void onPageLoaded(@NonNull String url);

    void onDomContentLoaded(@NonNull String url);

    void onProgressChanged(@NonNull String url, int newProgress);
}
