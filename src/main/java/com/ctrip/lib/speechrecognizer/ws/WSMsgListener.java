/*
 * Gets every raw server message and each session error from WebSocketManager.
 */
package com.ctrip.lib.speechrecognizer.ws;

import com.ctrip.lib.speechrecognizer.utils.ErrorCode;

public interface WSMsgListener {

    void onMsgReceive(String msg);

    void onSendMsgError(String sessionId, ErrorCode errCode);
}
