package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;

/**
 * The app's log output. It gets every line whose level value is not above getLevel's.
 */
public interface BasePhoneLogWriter {

    ClientLogLevel getLevel();

    void write(LogInfo logInfo);
}
