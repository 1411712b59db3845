/*
 * Sends HTTP POST requests for nearby points of interest and for a static map image, parses the
 * JSON replies, and reports each result through an IMResultCallBack. getNearbyPOI builds its
 * parameters from the location, the keyword and city, and the paging values kept as static fields
 * of LocChooseActivity. Its result list starts with one entry for the current place, taken from
 * the chat strings or from the server's current address, followed by the server's POI list in
 * order. getStaticMap returns only an image URL. Both requests use the same 15 * 1000 timeout
 * argument, and callers may pass a null callback.
 */
package ctrip.android.chat.helper.map;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.config.IMUrlConfig;
import ctrip.android.kit.utils.IMLocaleUtil;
import ctrip.android.map.CtripMapLatLng;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class POIManager {

    /**
     * Returns the tag from the HTTP client, or null without sending anything when the location is
     * null or has an unknown coordinate type; in those two cases the callback is never called.
     */
    public static String getNearbyPOI(final CtripMapLatLng location, String keyword, String city,
                                      final String chatTitle, final String chatSubTitle,
                                      final IMResultCallBack<List<POIInfo>> callback) {
        AppMethodBeat.i(231);
        if (location == null) {
            AppMethodBeat.o(231);
            return null;
        }

        if (location.getCoordinateType() == GeoType.UNKNOWN) {
            AppMethodBeat.o(231);
            return null;
        }

        String url = IMUrlConfig.getNearbyPOIUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("latitude", location.getLatitude());
        params.put("longitude", location.getLongitude());
        params.put("cityName", city);
        // The type is 2 for WGS84 coordinates and 1 for every other known coordinate type.
        int type = 1;
        if (location.getCoordinateType() == GeoType.WGS84) {
            type = 2;
        }
        params.put("type", type);
        params.put("radius", 4000);
        params.put("keyword", keyword);
        // Paging values are read from shared static fields, so the caller must update them before
        // asking for the next page.
        params.put("baiduPageNo", LocChooseActivity.BAIDU_PAGE_NO);
        params.put("gooleNextPageToken", LocChooseActivity.GOOGLE_TOKEN);
        params.put("language", IMLocaleUtil.getLocaleHyphen());
        params.put("buName", "basebiz");

        String requestTag = IMHttpClientManager.instance().asyncPostRequest(url, params, new IMResultCallBack<JSONObject>() {
            @Override
            public void onResult(ErrorCode errorCode, JSONObject response, Exception e) {
                AppMethodBeat.i(244);
                if (errorCode == ErrorCode.SUCCESS && response != null) {
                    List<POIInfo> result = new ArrayList<>();
                    POIInfo poiInfo = new POIInfo();
                    poiInfo.from = location.getCoordinateType();
                    // Both chat strings must be non-empty for them to be used. For example, a
                    // title "A" with an empty subtitle falls back to the server's currentAddress.
                    if (TextUtils.isEmpty(chatTitle) || TextUtils.isEmpty(chatSubTitle)) {
                        JSONObject currentAddress = response.optJSONObject("currentAddress");
                        if (currentAddress != null) {
                            poiInfo.latitude = currentAddress.optDouble("lat");
                            poiInfo.longitude = currentAddress.optDouble("lon");
                            poiInfo.placeID = currentAddress.optString("placeId");
                            poiInfo.title = currentAddress.optString("formattedAddress");
                            poiInfo.vicinity = currentAddress.optString("vicinity");
                        }
                    } else {
                        poiInfo.latitude = location.getLatitude();
                        poiInfo.longitude = location.getLongitude();
                        poiInfo.title = chatTitle;
                        poiInfo.subTitle = chatSubTitle;
                    }

                    // The leading entry is added only when its title is non-empty, so a reply
                    // without currentAddress yields only the server's POIs.
                    if (!TextUtils.isEmpty(poiInfo.title)) {
                        result.add(poiInfo);
                    }

                    JSONArray poiList = response.optJSONArray("poiList");
                    if (poiList != null && poiList.length() > 0) {
                        for (int i = 0; i < poiList.length(); i++) {
                            JSONObject poi = poiList.optJSONObject(i);
                            // Null array elements are skipped. Missing fields take org.json's
                            // defaults: NaN for lat and lon, and an empty string for text.
                            if (poi == null) {
                                continue;
                            }
                            POIInfo poiItem = new POIInfo();
                            poiItem.latitude = poi.optDouble("lat");
                            poiItem.longitude = poi.optDouble("lon");
                            poiItem.placeID = poi.optString("placeId");
                            poiItem.title = poi.optString("name");
                            poiItem.subTitle = poi.optString("formattedAddress");
                            poiItem.url = poi.optString("url");
                            poiItem.vicinity = poi.optString("vicinity");
                            // Every item gets the coordinate type of the request location, the
                            // same as the leading entry.
                            poiItem.from = location.getCoordinateType();
                            result.add(poiItem);
                        }
                    }

                    boolean hasMore = response.optBoolean("haveNextPage");
                    int baiduPageNo = response.optInt("baiduPageNo");
                    String googleToken = response.optString("googleNextPageToken");

                    if (callback != null) {
                        // Success is reported even when the list is empty.
                        callback.onResult(ErrorCode.SUCCESS, result, null);
                    }

                } else {
                    if (callback != null) {
                        // The failure carries the client's exception, which may be null, for
                        // example when the request succeeded but the response was null.
                        callback.onResult(ErrorCode.FAILED, null, e);
                    }

                }
                AppMethodBeat.o(244);
            }
        }, 15 * 1000);
        AppMethodBeat.o(231);
        return requestTag;
    }

    /**
     * 获取静态地图
     */
    public static void getStaticMap(String latLng, String channel, int invokeFromType, final IMResultCallBack<String> callback) {
        AppMethodBeat.i(242);
        String url = IMUrlConfig.getStaticMapUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", invokeFromType);
        params.put("channel", channel);
        params.put("info", latLng);
        IMHttpClientManager.instance().asyncPostRequest(url, params, new IMResultCallBack<JSONObject>() {
            @Override
            public void onResult(ErrorCode errorCode, JSONObject response, Exception e) {
                AppMethodBeat.i(221);
                if (errorCode == ErrorCode.SUCCESS && response != null) {
                    JSONObject status = response.optJSONObject("status");
                    if (status != null) {
                        // A missing code defaults to -1, so a status object without a code counts
                        // as a failure.
                        int code = status.optInt("code", -1);
                        if (code == 0) {
                            String imageUrl = response.optString("url");
                            // With code 0 but no URL, the callback gets FAILED together with an
                            // empty string rather than null.
                            errorCode = !TextUtils.isEmpty(imageUrl) ? ErrorCode.SUCCESS : ErrorCode.FAILED;
                            if (callback != null) {
                                callback.onResult(errorCode, imageUrl, null);
                            }
                            AppMethodBeat.o(221);
                            // This early return stops the failure path below from calling the
                            // callback a second time.
                            return;
                        }
                    }
                }
                // Reached on a transport failure, a null response, a missing status or a non-zero
                // code, always with a null URL.
                if (callback != null) {
                    callback.onResult(ErrorCode.FAILED, null, e);
                }
                AppMethodBeat.o(221);
            }
        }, 15 * 1000);
        AppMethodBeat.o(242);
    }
}
