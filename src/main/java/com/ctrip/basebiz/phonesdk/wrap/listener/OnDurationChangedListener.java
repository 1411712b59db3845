package com.ctrip.basebiz.phonesdk.wrap.listener;

/**
 * Gets the call timer's ticks: the seconds since the timer started.
 */
public interface OnDurationChangedListener {

    void onChanged(long seconds);
}
