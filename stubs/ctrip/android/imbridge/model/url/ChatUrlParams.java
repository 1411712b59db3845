package ctrip.android.imbridge.model.url;

import java.util.Map;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class ChatUrlParams {
    public String url;
    public Map<String, Object> ext;

    public ChatUrlParams(String url, Map<String, Object> ext) {
        this.url = url;
        this.ext = ext;
    }
}
