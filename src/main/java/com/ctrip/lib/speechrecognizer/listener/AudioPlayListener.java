/*
 * Playback callbacks: start, end or error, none carrying data.
 */
package com.ctrip.lib.speechrecognizer.listener;

public interface AudioPlayListener {

    void onPlayStart();

    void onPlayEnd();

    void onPlayError();
}
