package ctrip.android.imbridge.model.voip;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class CTIMVoIPResult {
    public final VoIPResultType type;
    public final String callId;
    public final long duration;
    public final boolean fromBroadcast;

    public CTIMVoIPResult(VoIPResultType type, String callId, long duration, boolean fromBroadcast) {
        this.type = type;
        this.callId = callId;
        this.duration = duration;
        this.fromBroadcast = fromBroadcast;
    }
}
