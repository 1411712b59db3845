package ctrip.android.imlib.sdk.communication.http;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the IM SDK's HTTP request base. The public fields of a request are its JSON body;
 * url() (when set) or the IM service base plus path() is where it goes.
 */
public abstract class IMHttpRequest {
    public JSONObject head;

    public void setHead(JSONObject head) {
        this.head = head;
    }

    public abstract String path();

    public abstract String url();
}
