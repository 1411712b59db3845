package ctrip.android.imlib.sdk.implus.ai;

import java.util.List;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

/** Stand-in for the IM SDK's product-list services (browse history, favourites) of a chat. */
public class AIProductListAPI {

    public static class ProductListRequest extends IMHttpRequest {
        private final String servicePath;
        public String chatId;
        public String sessionId;
        public int bizType;

        public ProductListRequest(String path, String chatId, String sessionId, int bizType) {
            this.servicePath = path;
            this.chatId = chatId;
            this.sessionId = sessionId;
            this.bizType = bizType;
        }

        @Override
        public String path() {
            return servicePath;
        }

        @Override
        public String url() {
            return null;
        }
    }

    public static class ProductListResponse extends IMHttpResponse {
        public List<AIProductInfo> historyDetails;
        public List<AIProductInfo> favoriteDetails;
    }
}
