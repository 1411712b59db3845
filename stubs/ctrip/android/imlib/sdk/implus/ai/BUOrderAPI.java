package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

/** Stand-in for the IM SDK's service that gives an order's detail-page URL for a jump type. */
public class BUOrderAPI {

    public static class BUOrderAPIRequest extends IMHttpRequest {
        public int jumpType;
        public String orderId;

        public BUOrderAPIRequest(int jumpType, String orderId) {
            this.jumpType = jumpType;
            this.orderId = orderId;
        }

        @Override
        public String path() {
            return "13500/getOrderJumpUrl.json";
        }

        @Override
        public String url() {
            return null;
        }
    }

    /** code 0 is success; -1 means the order can't be opened. */
    public static class Status {
        public int code;
    }

    public static class BUOrderAPIResponse extends IMHttpResponse {
        public Status status;
        public String url;

        public String orderUrl() {
            return url;
        }
    }
}
