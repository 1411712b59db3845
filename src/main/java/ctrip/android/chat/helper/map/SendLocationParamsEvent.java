package ctrip.android.chat.helper.map;

/** Event bus event: the location picker has chosen a location to send. */
public class SendLocationParamsEvent {
    public IMLocationParams params;

    public SendLocationParamsEvent(IMLocationParams params) {
        this.params = params;
    }
}
