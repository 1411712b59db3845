package com.ctrip.lib.speechrecognizer.listener;

public interface OnCacheSgementFullListener {

    /**
     * The record cache holds at least one segment.
     */
    void onSgementFull();
}
