/*
 * One shared instance guards request, webSocket and connectCallBack with its lock, because OkHttp
 * calls the Listener on its own threads. Each socket gets its own Listener, which compares that
 * socket with the current webSocket, so callbacks from a replaced or closed socket neither change
 * the slot nor reach the connect callback. sendVoiceMsg depends on an earlier connect, since
 * request is only set there; after disconnect, sends fail until the next connect.
 */
package com.ctrip.lib.speechrecognizer.ws;

import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;
import com.ctrip.lib.speechrecognizer.utils.ResultCallBack;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The web socket to the speech server. connect opens it with the config's url and auth; voice
 * messages go out as JSON text and every server message is handed to the listener. A server
 * answer with a respCode other than 200, or a socket failure, is reported as a send error. After
 * the server has closed the socket, the next voice message opens a new one.
 */
public class WebSocketManager {

    private static final WebSocketManager INSTANCE = new WebSocketManager();

    /**
     * With pings every 20 seconds, OkHttp fails the socket if the server stops answering, which
     * lands in onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();
    /**
     * This is volatile because it is read on OkHttp's threads without the lock.
     */
    private volatile WSMsgListener msgListener;
    private Request request;
    private WebSocket webSocket;
    private ResultCallBack connectCallBack;
    /**
     * This is the session of the latest send, named in errors whose server reply carries no uuid
     * or that come from a socket failure.
     */
    private volatile String lastSessionId;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    public void setMsgListener(WSMsgListener listener) {
        msgListener = listener;
    }

    /**
     * Opens the socket; the callback gets SUCCESS once it is open, else CONNECT_ERROR.
     */
    public synchronized void connect(SRConfig config, ResultCallBack callBack) {
        // Closing the old socket and clearing its callback means the previous caller's connect
        // callback is never answered.
        disconnect();
        Request.Builder builder = new Request.Builder().url(config.getWebSocketUrl())
                .header("auth", config.getAuth())
                .header("sampleRate", String.valueOf(CommonUtils.getSampleRate()));
        // Optional headers are left out when the config has no value for them.
        if (config.getAuthType() != null) {
            builder.header("authType", config.getAuthType().name());
        }
        if (config.getLang() != null) {
            builder.header("lang", config.getLang());
        }
        if (config.getModel() != null) {
            builder.header("model", config.getModel());
        }
        request = builder.build();
        connectCallBack = callBack;
        // This returns at once; the outcome comes later through the Listener's onOpen or
        // onFailure.
        webSocket = client.newWebSocket(request, new Listener());
    }

    /**
     * Sends one audio section (Base64 PCM), or the end of the session when isEnd is true.
     */
    public synchronized boolean sendVoiceMsg(String bizType, String uid, String sessionId, int section,
                                             boolean isEnd, String base64Audio) {
        // The session is recorded before any check, so later errors name this session even when
        // the send fails here.
        lastSessionId = sessionId;
        // Without a connect, or after disconnect, the send returns false and no error is reported.
        if (request == null) {
            return false;
        }
        // The socket is cleared once the server closed it or it failed; a new one is opened from
        // the saved request. OkHttp queues messages until it opens, and its onOpen finds no
        // connect callback.
        if (webSocket == null) {
            webSocket = client.newWebSocket(request, new Listener());
        }
        boolean sent;
        try {
            // For example,
            // {"buCode":..,"uid":..,"uuid":..,"section":3,"isEnd":false,"voice":".."}; an end
            // message may leave out "voice".
            JSONObject msg = new JSONObject()
                    .put("buCode", bizType)
                    .put("uid", uid)
                    .put("uuid", sessionId)
                    .put("section", section)
                    .put("isEnd", isEnd);
            if (base64Audio != null) {
                msg.put("voice", base64Audio);
            }
            sent = webSocket.send(msg.toString());
        } catch (Exception e) {
            sent = false;
        }
        if (!sent) {
            // The listener runs while this manager's lock is held, so it must not wait on another
            // thread that calls into the manager.
            reportError(sessionId, ErrorCode.CONNECT_ERROR);
        }
        return sent;
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            // 1000 is the web socket normal-closure code.
            webSocket.close(1000, "disconnect");
        }
        webSocket = null;
        request = null;
        connectCallBack = null;
    }

    private void reportError(String sessionId, ErrorCode code) {
        WSMsgListener listener = msgListener;
        if (listener != null) {
            listener.onSendMsgError(sessionId, code);
        }
    }

    /**
     * The callback goes out at most once and only for the current socket. Whichever of onOpen or
     * onFailure comes first takes it, and the other gets null.
     */
    private synchronized ResultCallBack takeConnectCallBack(WebSocket socket) {
        if (socket != webSocket) {
            return null;
        }
        ResultCallBack callBack = connectCallBack;
        connectCallBack = null;
        return callBack;
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket socket, Response response) {
            ResultCallBack callBack = takeConnectCallBack(socket);
            if (callBack != null) {
                callBack.onResult(ErrorCode.SUCCESS, null, null);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            LogUtils.d("ws receive: " + text);
            try {
                JSONObject json = new JSONObject(text);
                // optInt yields 0 for a missing respCode, so a reply without one is also reported
                // as SERVER_ERROR.
                if (json.optInt("respCode") != 200) {
                    JSONObject result = json.optJSONObject("result");
                    // The uuid in "result" is preferred; lastSessionId is used when result or its
                    // uuid is absent.
                    String sessionId = result != null ? result.optString("uuid", lastSessionId) : lastSessionId;
                    reportError(sessionId, ErrorCode.SERVER_ERROR);
                }
            } catch (Exception e) {
                LogUtils.e("ws message is no JSON: " + text);
            }
            // The listener still gets every message, error replies and non-JSON text included.
            WSMsgListener listener = msgListener;
            if (listener != null) {
                listener.onMsgReceive(text);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answering the server's close completes the handshake, and clearing the slot lets the
            // next send open a new socket.
            socket.close(1000, null);
            closed(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            LogUtils.e("ws failure: " + t);
            // The callback must be taken before closed(): closed() nulls webSocket, after which
            // takeConnectCallBack would no longer match this socket and the init would never hear
            // back.
            ResultCallBack callBack = takeConnectCallBack(socket);
            boolean current = closed(socket);
            // A failure while connecting reaches only the init callback. A later failure of the
            // current socket goes to the listener for the last session. A replaced socket's
            // failure is reported nowhere.
            if (callBack != null) {
                callBack.onResult(ErrorCode.CONNECT_ERROR, null, null);
            } else if (current) {
                reportError(lastSessionId, ErrorCode.CONNECT_ERROR);
            }
        }

        /**
         * This returns true only when the socket was the current one, in which case it clears the
         * slot.
         */
        private boolean closed(WebSocket socket) {
            synchronized (WebSocketManager.this) {
                if (socket != webSocket) {
                    return false;
                }
                webSocket = null;
                return true;
            }
        }
    }
}
