package ctrip.android.imdomain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ctrip.android.imlib.sdk.constant.ConversationType;

/**
 * Stand-in for the IM UI library's chat screen (the chat UI itself is not part of this build): it
 * is opened for a partner and business type and shows whom the chat is with.
 */
public class ChatActivity extends BaseActivity {
    public static final String EXTRA_PARTNER = "partnerJid";
    public static final String EXTRA_BIZ_TYPE = "bizType";
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_FROM_PUSH = "fromPush";

    public static Intent BuildIntent(Context context, String partnerJid, int bizType, ConversationType type, boolean fromPush) {
        return new Intent(context, ChatActivity.class)
                .putExtra(EXTRA_PARTNER, partnerJid)
                .putExtra(EXTRA_BIZ_TYPE, bizType)
                .putExtra(EXTRA_CONVERSATION_TYPE, type == null ? null : type.name())
                .putExtra(EXTRA_FROM_PUSH, fromPush);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView partner = new TextView(this);
        partner.setText(getIntent().getStringExtra(EXTRA_PARTNER));
        setContentView(partner);
    }
}
