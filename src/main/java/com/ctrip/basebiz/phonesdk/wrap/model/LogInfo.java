/*
 * A mutable log record built by setters and handed to the app's writer. Only the level and the
 * message can be read back; the time and thread fields are only set.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * One log line handed to the app's BasePhoneLogWriter.
 */
public class LogInfo {
    private int level;
    private long logTime;
    private int threadId;
    private String threadName;
    private String msg;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
