package ctrip.android.imdomain.contract;

import android.content.Context;

/** Stand-in for the IM UI's chat-screen contract: the chat presenter that the order picker talks to. */
public interface ChatDetailContact {

    interface IPresenter {
        /** Moves the conversation to another business line's chat, with the transfer JSON. */
        void transferToChat(Context context, String transferInfo, Object extra);
    }
}
