package ctrip.android.imlib.sdk.implus.ai;

import android.text.TextUtils;

/**
 * Stand-in for the IM SDK's order card model (ctrip.android.imlib, the maker's library), parsed
 * from the order-list service's JSON. An order without a stored action URL has its page URL looked
 * up through BUOrderAPI first.
 */
public class AIOrderInfo {
    public String orderID;
    public int targetBizType;
    public String supplierId;
    public String orderActionUrl;
    public String dataSource;
    public String title;
    public String status;
    public String desp1;
    public String pay;
    public String refund;
    public String iconUrl;

    public boolean needGetUrl() {
        return TextUtils.isEmpty(orderActionUrl);
    }

    public String getDesc() {
        return desp1;
    }

    public String getPay() {
        return pay;
    }

    public String getRefund() {
        return refund;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
