package ctrip.android.imdomain.utils;

/**
 * Stand-in for the IM UI library's business-type checks. Person-to-person chats are the business
 * type that the IM service gives them ({@link #C2C_BIZ_TYPE}); IM+ service chats have business
 * types from {@link #IM_PLUS_MIN_BIZ_TYPE} up.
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
}
