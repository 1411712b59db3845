package ctrip.android.imlib.sdk.implus.ai;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

/**
 * Stand-in for the IM SDK's order-list service: the request goes to the URL the chat hands in,
 * the response holds the chosen, searched and recommended orders and the transfer config.
 */
public class AIOrderListAPI {

    public static class OrderListRequest extends IMHttpRequest {
        private final String requestUrl;
        public String bu;
        public String currentOid;
        public List<String> orderIds;
        public String sessionId;
        public String thpToken;
        public int bizType;
        public String locale;
        public int searchType;

        public OrderListRequest(String url, String bu, String currentOid, List<String> orderIds, String sessionId,
                                String thpToken, int bizType, String locale, int searchType) {
            this.requestUrl = url;
            this.bu = bu;
            this.currentOid = currentOid;
            this.orderIds = orderIds;
            this.sessionId = sessionId;
            this.thpToken = thpToken;
            this.bizType = bizType;
            this.locale = locale;
            this.searchType = searchType;
        }

        @Override
        public String path() {
            return requestUrl;
        }

        /** A full URL goes there directly; a service path goes to the IM service. */
        @Override
        public String url() {
            return requestUrl != null && requestUrl.contains("://") ? requestUrl : null;
        }
    }

    /** Per target business type (as a string key), the JSON that a transfer to its chat needs. */
    public static class OrderConfig {
        public JSONObject transferChatInfo;
    }

    public static class OrderListResponse extends IMHttpResponse {
        public List<AIOrderInfo> chooseOrderDetails;
        public List<AIOrderInfo> searchOrderDetails;
        public List<AIOrderInfo> recommendOrderDetails;
        public OrderConfig config;

        /** The list without empty entries and without the order the chat is already about. */
        public List<AIOrderInfo> getOrderListWithFilter(List<AIOrderInfo> list, String currentOid) {
            List<AIOrderInfo> result = new ArrayList<>();
            if (list != null) {
                for (AIOrderInfo info : list) {
                    if (info != null && (TextUtils.isEmpty(currentOid) || !currentOid.equals(info.orderID))) {
                        result.add(info);
                    }
                }
            }
            return result;
        }
    }
}
