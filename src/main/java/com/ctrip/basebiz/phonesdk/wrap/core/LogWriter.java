/*
 * Keeps the SDK's debug logging and forwards every log call to an optional external writer. Each
 * tagged level method does two independent things: printLog formats the message with caller file,
 * line and thread id, appends it to a daily file, and echoes errors and warnings to Logcat, but
 * only when debug mode and isEnableLog are both on. invokeOutterLogWriter then hands the raw,
 * unformatted message to the writer installed through setWriter, filtered by that writer's level.
 * The directory path and the writer are static state shared by all callers.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志输出和写入
 */
public class LogWriter {

    private static final String DEFAULT_TAG = "SDKWrap";

    // 是否打印调试日志
    private static boolean isEnableLog;

    // 日志文件目录
    private static String filePath;

    // 外部日志输出器
    private static BasePhoneLogWriter outterLogWriter;

    /**
     * The one-argument overloads add one stack frame before printLog runs, and fromatMessage's
     * fixed frame index relies on that depth.
     */
    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void e(String message) {
        e(DEFAULT_TAG, message);
    }

    public static void i(String message) {
        i(DEFAULT_TAG, message);
    }

    public static void v(String message) {
        v(DEFAULT_TAG, message);
    }

    public static void w(String message) {
        w(DEFAULT_TAG, message);
    }


    /**
     * The external writer gets the message even when the debug gates below suppress file and
     * Logcat output.
     */
    public static void d(String tag, String message) {
        printLog(Log.DEBUG, tag, message);
        invokeOutterLogWriter(ClientLogLevel.DEBUG.getValue(), message);
    }

    public static void e(String tag, String message) {
        printLog(Log.ERROR, tag, message);
        invokeOutterLogWriter(ClientLogLevel.ERROR.getValue(), message);
    }

    public static void i(String tag, String message) {
        printLog(Log.INFO, tag, message);
        invokeOutterLogWriter(ClientLogLevel.INFO.getValue(), message);
    }

    /**
     * Verbose has no client level of its own, so the external writer receives it as INFO.
     */
    public static void v(String tag, String message) {
        printLog(Log.VERBOSE, tag, message);
        invokeOutterLogWriter(ClientLogLevel.INFO.getValue(), message);
    }

    public static void w(String tag, String message) {
        printLog(Log.WARN, tag, message);
        invokeOutterLogWriter(ClientLogLevel.WARN.getValue(), message);
    }

    private static String fromatMessage(String message) {

        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        String resultMsg = null;
        // If frame 6 is absent, only the empty-message placeholder is applied, and no caller or
        // thread prefix is added.
        if (stackTraces == null || (stackTraces.length - 1) < 6 || stackTraces[6] == null) {
            if (TextUtils.isEmpty(message)) {
                message = " Information is not available ";
            }
            return message;
        }

        String lastMsg = message;
        if (lastMsg == null || lastMsg.trim().length() == 0) {
            lastMsg = " Information is not available ";
        }

        lastMsg = " ThreadID:" + Thread.currentThread().getId() + " " + lastMsg;

        // Index 6 is treated as the caller, so adding or removing a wrapper call between the
        // caller and this method shifts which frame is reported.
        int lineNumber = stackTraces[6].getLineNumber();
        if (lineNumber > 0) {
            resultMsg = ":" + lineNumber + "] " + lastMsg;
        } else {
            resultMsg = "]" + lastMsg;
        }

        String callingClass = stackTraces[6].getFileName();
        if (!TextUtils.isEmpty(callingClass)) {
            callingClass = callingClass.replace(".java", "");
            resultMsg = "[" + callingClass + resultMsg;
        } else {
            resultMsg = "[" + resultMsg;
        }

        return resultMsg;
    }

    private static void invokeOutterLogWriter(int level, String message) {
        if (outterLogWriter != null) {
            // A lower level value passes, so a writer whose level value is WARN's receives every
            // level whose value is no greater than that.
            if (level <= outterLogWriter.getLevel().getValue()) {

                LogInfo logInfo = new LogInfo();
                logInfo.setLevel(level);
                logInfo.setLogTime(System.currentTimeMillis());
                logInfo.setThreadName(Thread.currentThread().getName());
                logInfo.setThreadId((int) Thread.currentThread().getId());
                logInfo.setMsg(message);
                outterLogWriter.write(logInfo);
            }
        }
    }

    public static void logDebugInfo(String message) {
        d(message);
    }

    private static void printLog(int level, String tag, String message) {
        // Formatting and file writing run only under both flags, and a formatting failure is
        // logged to Logcat instead of being thrown.
        if (!CommonUtils.isDebug() || !isEnableLog) {
            return;
        } else {
            try {
                message = fromatMessage(message);
                writeFile(message);
            } catch (Exception e) {
                Log.e("logwriter", "throw exception; message = " + e.getMessage());
            }
        }

        // Only ERROR goes to Logcat here. WARN falls through to default, and debug, info and
        // verbose end up only in the file.
        switch (level) {
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
            default:
                break;

        }
    }

    public static void setWriter(BasePhoneLogWriter writer) {
        outterLogWriter = writer;
    }

    /**
     * Appends one "time: ...;  info:..." line to a file per calendar day, named
     * yyyy-MM-dd-log.txt, inside the voiplog folder.
     */
    private static void writeFile(String text) {

        try {
            // The directory is resolved once from the external cache dir and kept in the static
            // field. Without a context nothing is written.
            if (TextUtils.isEmpty(filePath)) {
                Context context = CommonUtils.getContext();
                if (context != null) {
                    filePath = context.getExternalCacheDir().getPath() + File.separator + "voiplog";
                }
            }

            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = dateFormat.format(new Date());
            String filePathName = filePath + File.separator + currentDate + "-log.txt";
            File targetFile = new File(filePathName);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String logLine = "time: " + timeFormat.format(new Date());
            logLine += ";  info:" + text + "\n";
            // Opened in append mode so each call adds to the day's file. getBytes uses the
            // platform default charset.
            FileOutputStream fos = new FileOutputStream(filePathName, true);
            try {
                fos.write(logLine.getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {

        }
    }

}
