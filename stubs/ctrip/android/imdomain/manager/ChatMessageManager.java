package ctrip.android.imdomain.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM UI library's message sender. There is no IM server here: VoIP invites are
 * kept in the order they were sent.
 */
public class ChatMessageManager {
    private static final ChatMessageManager INSTANCE = new ChatMessageManager();
    private final List<String> voipInvites = new ArrayList<>();

    public static ChatMessageManager instance() {
        return INSTANCE;
    }

    public synchronized void sendVOIPInviteMessage(String partnerId) {
        voipInvites.add(partnerId);
    }

    public synchronized List<String> sentVOIPInvites() {
        return new ArrayList<>(voipInvites);
    }
}
