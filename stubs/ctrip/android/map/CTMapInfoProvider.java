package ctrip.android.map;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for the map library's app hook: keys, switches and texts it asks the app for. */
public interface CTMapInfoProvider {
    boolean isGoogleMapServiceEnable();

    ArrayList<String> getGoogleKeys();

    boolean isGoogle2Baidu();

    boolean isOverseaDefaultGoogle2Baidu();

    String getAppId();

    String getUserId();

    String googleMapVersion();

    String getLocaleCode();

    String getCountryCode();

    boolean isMemberLogin();

    boolean isCRNUseTextureMapView();

    String getMultiLanguageDesByKey(String key);

    Map<String, String> getMultiLanguageDesMap();

    boolean isOpenNoWindowFocusDismiss(String key);
}
