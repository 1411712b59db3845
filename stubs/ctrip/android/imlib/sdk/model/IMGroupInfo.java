package ctrip.android.imlib.sdk.model;

/** Stand-in for the IM SDK's group record: whether the group pushes (1) or not (0). */
public class IMGroupInfo {
    private int isPush = 1;

    public int getIsPush() { return isPush; }
}
