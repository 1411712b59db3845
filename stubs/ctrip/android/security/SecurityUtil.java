package ctrip.android.security;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Stand-in for the security SDK (native in the real app). Nothing is loaded: the sign is a
 * SHA-256 of the data and the tokens are empty.
 */
public class SecurityUtil {

    private static final SecurityUtil INSTANCE = new SecurityUtil();

    public static SecurityUtil getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context, int appId) {
    }

    public String bnSimpleSign(byte[] data, String type) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(type.getBytes("UTF-8"));
            return Base64.encodeToString(digest.digest(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String bnGetToken() {
        return "";
    }

    public String bnGetLabelV2() {
        return "";
    }
}
