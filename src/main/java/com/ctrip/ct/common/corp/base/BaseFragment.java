/*
 * Base fragment that holds its host activity between attach and detach, logs a page view on resume
 * when it has a page code, manages a single progress view over the page, and sends trace logs
 * tagged with the page code. Subclasses set the page code by overriding generatePageCode. Its
 * default empty string turns off page views, but traces still carry it.
 */
package com.ctrip.ct.common.corp.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/** Base of the app's fragments: its activity, a page-level loading view, page view and trace logs. */
public class BaseFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that span.
     */
    public Activity mActivity;
    private View loadingView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageCode = generatePageCode();
        // An empty or null code logs nothing.
        if (!TextUtils.isEmpty(pageCode)) {
            CtripActionLogUtil.logPage(pageCode, new HashMap<String, Object>());
        }
    }

    /** The page code that page views and traces are logged under; "" logs no page view. */
    public String generatePageCode() {
        return "";
    }

    public void showFragmentLoading() {
        showFragmentLoading(getView());
    }

    /** Shows a progress view over host (a ViewGroup) until hideFragmentLoading. */
    public void showFragmentLoading(View host) {
        // Only one loading view exists at a time; a second call does nothing, and so does a host
        // that is not a ViewGroup, including a null getView().
        if (loadingView != null || !(host instanceof ViewGroup)) {
            return;
        }
        loadingView = new ProgressBar(host.getContext());
        ((ViewGroup) host).addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideFragmentLoading() {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        // Cleared even when the view had already lost its parent, so the next show adds a fresh
        // one.
        loadingView = null;
    }

    public void sendLogTrace(String key) {
        sendLogTrace(key, "");
    }

    public void sendLogTrace(String key, String message) {
        Map<String, Object> data = new HashMap<>();
        // Every trace carries the page code, even when it is empty.
        data.put("pageCode", generatePageCode());
        data.put("message", message);
        CtripActionLogUtil.logTrace(key, data);
    }
}
