package com.ctrip.ct.ui.fragment;

import androidx.fragment.app.Fragment;

import ctrip.android.imdomain.model.ChatStartOptions;

/** The app's own chat screen for a chat with a special-car (ride) service, started with the IM chat options. */
public class CustomSpecialCarFragment extends Fragment {
    private ChatStartOptions options;

    public static CustomSpecialCarFragment newInstance(ChatStartOptions options) {
        CustomSpecialCarFragment fragment = new CustomSpecialCarFragment();
        fragment.options = options;
        return fragment;
    }

    public ChatStartOptions getOptions() {
        return options;
    }
}
