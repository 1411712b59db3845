/*
 * Reports separately whether playback and recording ended successfully.
 */
package com.ctrip.lib.speechrecognizer.listener;

public interface OnTerminationListener {

    void onPlayTermination(boolean success);

    void onRecordTermination(boolean success);
}
