package ctrip.business.market;

/**
 * Stand-in for the ad-identifier SDK (OAID/AAID from the phone vendor's identifier service, native
 * code on the device). There is no vendor service here: no identifier, "".
 */
public class MSAUtil {

    public static String getOaid() {
        return "";
    }

    public static String getAaid() {
        return "";
    }
}
