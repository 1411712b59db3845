/*
 * Binds the views of layout fragment_pick_up_base_native_map. inflate builds the view tree, and
 * bind checks that the map container and the web view container exist. It then returns fields
 * pointing at them and at the root.
 */
package com.ctrip.ct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ctrip.ct.R;
import com.ctrip.ct.ride.view.BaseMapViewContainer;

/** View binding of layout fragment_pick_up_base_native_map (as the view-binding generator writes it). */
public final class FragmentPickUpBaseNativeMapBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BaseMapViewContainer mBaseMapViewContainer;

    /**
     * The same object as the root, cast to FrameLayout.
     */
    @NonNull
    public final FrameLayout mRootView;

    @NonNull
    public final FrameLayout webViewContainer;

    private FragmentPickUpBaseNativeMapBinding(@NonNull FrameLayout rootView, @NonNull BaseMapViewContainer mBaseMapViewContainer,
                                               @NonNull FrameLayout mRootView, @NonNull FrameLayout webViewContainer) {
        this.rootView = rootView;
        this.mBaseMapViewContainer = mBaseMapViewContainer;
        this.mRootView = mRootView;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPickUpBaseNativeMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPickUpBaseNativeMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_pick_up_base_native_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPickUpBaseNativeMapBinding bind(@NonNull View rootView) {
        // id always holds the id looked up last, so when a view is missing the exception names
        // that one; for example, webView_container when only the web view container is absent.
        int id = R.id.mBaseMapViewContainer;
        BaseMapViewContainer mBaseMapViewContainer = rootView.findViewById(id);
        if (mBaseMapViewContainer != null) {
            // The root must itself be a FrameLayout, or this cast throws.
            FrameLayout mRootView = (FrameLayout) rootView;
            id = R.id.webView_container;
            FrameLayout webViewContainer = rootView.findViewById(id);
            if (webViewContainer != null) {
                return new FragmentPickUpBaseNativeMapBinding((FrameLayout) rootView, mBaseMapViewContainer, mRootView, webViewContainer);
            }
        }
        // getResourceName turns the id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
