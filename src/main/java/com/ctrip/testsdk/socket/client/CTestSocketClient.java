/*
 * The socket, writer and pending list are touched only on the single executor thread, so they need
 * no locks. start always drops any existing connection before connecting again. A write failure
 * closes the connection, and nothing reconnects it until start is called again; until then sends
 * are queued or dropped by their cache flag.
 */
package com.ctrip.testsdk.socket.client;

import com.ctrip.testsdk.CTestSDKConfig;
import com.ctrip.testsdk.Gloable;
import com.ctrip.testsdk.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client to the test server at FWS_IP:FWS_PORT. Each entity goes out as one JSON line
 * {"type": entity class, "appId": ..., "data": entity}. Connecting and writing run on one
 * background thread; entities sent with cache = true before the connection is up wait for it,
 * the others are dropped.
 */
public class CTestSocketClient {

    private static final String TAG = "CTestSocketClient";
    private static final CTestSocketClient INSTANCE = new CTestSocketClient();

    /** Test server address; CTestSDKConfig sets it in FAT. */
    public static String FWS_IP;
    public static int FWS_PORT;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    /**
     * This list has no size limit; lines wait here, in send order, until a connection succeeds.
     */
    private final List<String> pending = new ArrayList<>();
    private Socket socket;
    private Writer writer;

    public static CTestSocketClient getInstance() {
        return INSTANCE;
    }

    public void start(final CTestSDKConfig config) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Closing first makes a repeated start replace the old connection.
                close();
                LogUtil.i(TAG, "start " + config.getSdkEnv() + " " + config.getAppId() + " -> " + FWS_IP + ":" + FWS_PORT);
                // Without an address no connection is tried, and queued lines stay for a later
                // start.
                if (FWS_IP == null || FWS_PORT <= 0) {
                    LogUtil.e(TAG, "no test server address", null);
                    return;
                }
                try {
                    socket = new Socket();
                    // The connect attempt gives up after 10000 ms with an IOException.
                    socket.connect(new InetSocketAddress(FWS_IP, FWS_PORT), 10000);
                    writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    // If a write fails, close() nulls the writer and the loop stops, so the failed
                    // line stays at the head for the next start.
                    while (!pending.isEmpty()) {
                        write(pending.get(0));
                        if (writer == null) {
                            break;
                        }
                        pending.remove(0);
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, "connect to test server failed", e);
                    close();
                }
            }
        });
    }

    public void send(final Object entity, final boolean cache) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject msg = new JsonObject();
                // The simple class name, such as "PagePerformanceEntity", tells the server which
                // entity follows.
                msg.addProperty("type", entity.getClass().getSimpleName());
                // g_AppId is read when the task runs, not when send was called.
                msg.addProperty("appId", Gloable.g_AppId);
                msg.add("data", gson.toJsonTree(entity));
                String line = gson.toJson(msg);
                if (writer != null) {
                    write(line);
                } else if (cache) {
                    pending.add(line);
                } else {
                    LogUtil.i(TAG, "not connected, dropped " + line);
                }
            }
        });
    }

    private void write(String line) {
        try {
            // The trailing newline separates one JSON message from the next.
            writer.write(line + "\n");
            writer.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, "write to test server failed", e);
            // After a failure, later sends are queued or dropped until start connects again.
            close();
        }
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        writer = null;
    }
}
