/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** Everything the SDK is started with. Audio settings are kept, not used: there is no audio here. */
public class PhoneInfo {
    private SipAccountInfo sipAccountInfo;
    private JetterBufferConfig jetterBufferConfig;
    private AbstractPhoneLogWriter logWriter;
    private final EchoConfig echoConfig = new EchoConfig();
    private final LatencyConfig latencyConfig = new LatencyConfig();
    private int ability;
    private String extAbility;
    private SDKTransportConfig transport = SDKTransportConfig.UDP;

    public SipAccountInfo getSipAccountInfo() {
        return sipAccountInfo;
    }

    public void setSipAccountInfo(SipAccountInfo sipAccountInfo) {
        this.sipAccountInfo = sipAccountInfo;
    }

    public void setJetterBufferConfig(JetterBufferConfig jetterBufferConfig) {
        this.jetterBufferConfig = jetterBufferConfig;
    }

    public AbstractPhoneLogWriter getM_pPhoneLogWriter() {
        return logWriter;
    }

    public void setM_pPhoneLogWriter(AbstractPhoneLogWriter logWriter) {
        this.logWriter = logWriter;
    }

    public EchoConfig getEchoConfig() {
        return echoConfig;
    }

    public LatencyConfig getLatencyConfig() {
        return latencyConfig;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public void setExtAbility(String extAbility) {
        this.extAbility = extAbility;
    }

    public void setSdkTransportConfig(SDKTransportConfig transport) {
        this.transport = transport;
    }

    public static class EchoConfig {
        private int options;
        private int tailLen;

        public void setOptions(int options) {
            this.options = options;
        }

        public void setTailLen(int tailLen) {
            this.tailLen = tailLen;
        }
    }

    public static class LatencyConfig {
        private int playback;
        private int capture;

        public void setPlayback(int playback) {
            this.playback = playback;
        }

        public void setCapture(int capture) {
            this.capture = capture;
        }
    }
}
