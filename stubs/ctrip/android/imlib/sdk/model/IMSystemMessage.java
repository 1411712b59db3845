package ctrip.android.imlib.sdk.model;

import ctrip.android.imlib.sdk.constant.MessageType;

/** Stand-in for the IM SDK's system content (e.g. group membership changes). */
public class IMSystemMessage extends IMMessageContent {
    private final MessageType type;

    public IMSystemMessage(MessageType type) {
        this.type = type;
    }

    public MessageType getType() {
        return type;
    }
}
