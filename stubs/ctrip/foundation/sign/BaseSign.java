package ctrip.foundation.sign;

import android.content.Context;

/** Stand-in for the platform's request-signing hook: keeps the app's sign handler. */
public class BaseSign {

    public interface IBaseSignHandler {
        boolean initSign(Context context);

        String getSimpleSign(byte[] data, String type);

        String getToken();

        String getTokenV2();

        int getCrackStatus();

        String bnGetLabelV2();
    }

    private static IBaseSignHandler signHandler;

    public static void setBaseSignHandler(IBaseSignHandler handler) {
        signHandler = handler;
    }
}
