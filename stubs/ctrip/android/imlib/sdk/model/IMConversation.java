package ctrip.android.imlib.sdk.model;

/** Stand-in for the IM SDK's conversation record. */
public class IMConversation {
    private boolean isBlock;

    public boolean getIsBlock() { return isBlock; }
    public void setIsBlock(boolean isBlock) { this.isBlock = isBlock; }
}
