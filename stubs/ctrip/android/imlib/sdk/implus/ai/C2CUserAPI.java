package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

/** Stand-in for the IM SDK's user-detail API (a request to the IM service). */
public class C2CUserAPI {

    public static class UserDetailRequest extends IMHttpRequest {
        public String userName;

        public UserDetailRequest(String userName) {
            this.userName = userName;
            setHead(IMHttpClientManager.instance().getFastJsonHead(null));
        }

        @Override
        public String path() {
            return "13500/getUserDetail.json";
        }

        @Override
        public String url() {
            return null;
        }
    }

    public static class UserDetailResponse extends IMHttpResponse {
        public C2CUserUrl userHomePageChannelUrl;
    }
}
