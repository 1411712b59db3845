package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;

/**
 * Settings of a login. domain is the SIP registrar; proxy an optional outbound proxy URI;
 * audioStreamTimeout the seconds without received audio after which the app is told; writer an
 * optional log output; jbConfig optional jitter buffer sizes.
 */
public class ConfigInfo {
    public String domain;
    public String proxy;
    public ClientEnvironment clientEnvironment = ClientEnvironment.PRODUCTION;
    public BasePhoneLogWriter writer;
    public int ubtModeType;
    public int audioStreamTimeout = 10;
    public int ability;
    public JBConfig jbConfig;
}
