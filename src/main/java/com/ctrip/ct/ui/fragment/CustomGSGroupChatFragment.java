package com.ctrip.ct.ui.fragment;

import androidx.fragment.app.Fragment;

import ctrip.android.imdomain.model.ChatStartOptions;

/** The app's own chat screen for a group chat of a corporate travel service, started with the IM chat options. */
public class CustomGSGroupChatFragment extends Fragment {
    private ChatStartOptions options;

    public static CustomGSGroupChatFragment newInstance(ChatStartOptions options) {
        CustomGSGroupChatFragment fragment = new CustomGSGroupChatFragment();
        fragment.options = options;
        return fragment;
    }

    public ChatStartOptions getOptions() {
        return options;
    }
}
