package ctrip.android.imdomain.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.helper.CTIMUrlHelper;

/**
 * Stand-in for the IM UI library's business-type checks and order-chat helpers. Person-to-person
 * chats are the business type that the IM service gives them ({@link #C2C_BIZ_TYPE}); IM+ service
 * chats have business types from {@link #IM_PLUS_MIN_BIZ_TYPE} up.
 */
public class IMPlusUtil {
    public static volatile String C2C_BIZ_TYPE = "1";
    public static volatile int IM_PLUS_MIN_BIZ_TYPE = 1000;

    public static boolean isBaseIMPlus(int bizType) {
        return bizType >= IM_PLUS_MIN_BIZ_TYPE;
    }

    public static boolean isC2CSingleChat(String bizType) {
        return C2C_BIZ_TYPE.equals(bizType);
    }

    /** The all-orders page, as the app's URL helper gives it. */
    public static String getOrderListUrl() {
        CTIMUrlHelper helper = CTIMHelperHolder.getUrlHelper();
        return helper == null ? null : helper.getAllOrderUrl();
    }

    /** Adds the message id, its source and where the transfer comes from to a transfer's JSON. */
    public static String appendMsgIdAndTransferFromToData(String data, String msgId, String msgSource, String from) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(data);
        } catch (Exception e) {
            return data;
        }
        json.put("msgId", msgId);
        json.put("msgSource", msgSource);
        json.put("transferFrom", from);
        return json.toString();
    }
}
