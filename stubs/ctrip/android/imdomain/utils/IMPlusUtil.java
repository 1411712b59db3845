package ctrip.android.imdomain.utils;

/**
 * Stand-in for the IM UI library's business-type checks. Person-to-person chats are the business
 * type that the IM service gives them ({@link #C2C_BIZ_TYPE}).
 */
public class IMPlusUtil {
    public static volatile String C2C_BIZ_TYPE = "1";

    public static boolean isC2CSingleChat(String bizType) {
        return C2C_BIZ_TYPE.equals(bizType);
    }
}
