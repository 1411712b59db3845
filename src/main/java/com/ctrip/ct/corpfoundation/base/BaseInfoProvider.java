package com.ctrip.ct.corpfoundation.base;

import androidx.annotation.NonNull;

/** The app's facts that the corp foundation asks for. */
public interface BaseInfoProvider {

    @NonNull
    String getUserAgent();
}
