/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** Receives the SDK's log lines at or above the given level of severity; subclasses override write. */
public class AbstractPhoneLogWriter {
    private final PjsipLogLevel logLevel;

    public AbstractPhoneLogWriter(PjsipLogLevel logLevel, PjsipLogLevel consoleLevel, PjsipLogLevel fileLevel, String encoding) {
        this.logLevel = logLevel;
    }

    PjsipLogLevel getLogLevel() {
        return logLevel;
    }

    public void write(PjsipLogLevel level, int threadId, String threadName, String msg) {
    }
}
