/*
 * Exposes native map operations to page JavaScript through a WebView bridge. Every bridge method
 * first offers the call to PatchProxy and stops if the returned result reports it as supported.
 * Most methods then reject a null or empty argument, publish the raw JSON string unchanged on a
 * named LiveDataBus channel, and record a dev trace holding that string. None of these methods
 * touches a map directly, so each channel key string is the only link to whatever subscribes to
 * it. openNativeMap instead builds an InitFrame for InitFrameHelper, and getMapBounds is the one
 * method that returns data.
 */
package com.ctrip.ct.hybird.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.mapapi.model.LatLngBounds;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.listener.H5Plugin;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.model.handler.InitFrameHelper;
import com.ctrip.ct.ride.helper.LogicHelper;
import com.ctrip.ct.util.HybridCpuComparison;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.common.LiveDataBus;

import java.util.HashMap;

import org.json.JSONObject;

public class H5NativeMapPlugin extends H5Plugin {
    /**
     * Shared by all instances. Every bridge method passes it to PatchProxy.proxy together with its
     * own numeric id and argument types before doing any of its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every plugin instance and every WebView. Only
     * nativeLocationChange writes it, and the most recent call wins. It starts as an empty string
     * until that method has run once.
     */
    public static String funCallBackName = "";
    /**
     * Kept beside the copy given to the superclass so that openNativeMap can reach a Context for
     * the CPU snapshot.
     */
    private CorpWebView wv;

    public H5NativeMapPlugin(CorpWebView wv) {
        super(wv);
        this.wv = wv;
    }

    @JavascriptInterface
    public void openNativeMap(String param) {
        // Two exits come before any logging. The first is taken when PatchProxy reports that it
        // handled the call. The second is taken when TextUtils.isEmpty is true, which covers both
        // null and "", so a blank call from the page does nothing and leaves no trace.
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4919, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }

        try {
            // The CPU snapshot is taken and logged before the argument is parsed. A page passing
            // malformed JSON therefore still produces this trace and the open trace below.
            HashMap<String, Object> cpuMap = HybridCpuComparison.collectSnapshot(wv.getContext());
            CtripActionLogUtil.logDevTrace("o_corp_cpu_coastV2", cpuMap);
            Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
            String prettyJson = prettyGson.toJson(cpuMap);
            for (String line : prettyJson.split("\n")) {
            }

            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_open_namap", data);
            // new JSONObject(param) throws JSONException on malformed input such as "abc". The
            // catch below then takes control, so resolveDetail never sees a half-built InitFrame.
            InitFrame initFrame = new InitFrame();
            initFrame.setOpenMixMapData(new JSONObject(param));
            InitFrameHelper.resolveDetail(initFrame);
            new StringBuilder().append("openNativeMap:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void nativeLocationChange(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4903, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }

        try {
            // Parsing happens first here. On bad JSON, funCallBackName keeps its old value,
            // nothing is posted and no trace is written.
            JSONObject jsonObject = new JSONObject(param);
            // optString returns "" when the key is absent. A payload like {"lat":1} therefore
            // clears a previously stored callback name rather than keeping it.
            funCallBackName = jsonObject.optString("locationChangeCallback");
            // The whole original string is posted, not just the callback name. Subscribers receive
            // the same JSON that the page sent.
            LiveDataBus.get().with("locationChangeCallback").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_nativeLocationChange", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("nativeLocationChange:").append(param);
    }


    @JavascriptInterface
    public void pointInScreenSize(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4905, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }

        try {
            // Publishes the page's JSON unchanged on the "point_screen" key. Any parsing is left
            // to the receiving side, so this method cannot fail on malformed content.
            LiveDataBus.get().with("point_screen").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            new StringBuilder().append("pointInScreenSize:").append(param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_pointInScreenSize", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void changeMapLevel(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4904, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Channel "changeLevel" carries only the level change. setMapCenterWithZoomLevel uses
            // a separate key for the combined centre and zoom request.
            LiveDataBus.get().with("changeLevel").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_change_map_zoom", data);
            new StringBuilder().append("changeMapLevel:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setMapCenterWithZoomLevel(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4918, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Same pattern as changeMapLevel, but on its own upper-case key, so subscribers to
            // "changeLevel" do not receive this message.
            LiveDataBus.get().with("CHANGE_LEVEL_CENTER").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_change_map_zoom_center", data);
            new StringBuilder().append("setMapCenterWithZoomLevel:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showMapScaleBar(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4920, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Two scale-bar calls exist with distinct keys and trace names. Which one a page calls
            // decides which subscriber sees the request.
            LiveDataBus.get().with("SHOW_SCALE_BAR").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_show_scaleBar", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showMapScaleBarV3(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4921, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // The method name ends in V3 while the key and trace end in _v2. Subscribers must
            // listen on "SHOW_SCALE_BAR_V2" to receive it.
            LiveDataBus.get().with("SHOW_SCALE_BAR_V2").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_show_scaleBar_v2", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void updateNativeMapStatus(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4914, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Forwards the status payload unchanged. The trace name below is the one written for
            // status updates and differs from the method name.
            LiveDataBus.get().with("UPDATE_MAP_STATUS").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_open_map_status", data);
            new StringBuilder().append("updateNativeMapStatus:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addOverlay(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4911, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }

        try {
            // Overlay definitions travel as the raw string. This method does no validation beyond
            // the non-empty check.
            LiveDataBus.get().with("addOverlay").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_add_overlay", data);
            new StringBuilder().append("addOverlay:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addOnMapGestureListener(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4910, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // The gesture-listener request is published on "addMapEvent", a key that does not
            // match the method name.
            LiveDataBus.get().with("addMapEvent").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_mark_listener", data);
            new StringBuilder().append("addOnMapGestureListener:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void clearDashedFence() {
        // This method takes no argument, so the only early exit is the PatchProxy check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4913, new Class[0]).isSupported) {
            return;
        }
        try {
            // An empty string is posted because the channel needs a value. The trace is written
            // with an empty map, since there is no payload to record.
            LiveDataBus.get().with("clearChangningDashedFence").postValue("");
            HashMap<String, Object> data = new HashMap<>();
            CtripActionLogUtil.logDevTrace("o_corp_native_map_clear_changning_dashed_fence", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addMultipleMark(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4907, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            LiveDataBus.get().with("addMultipleMark").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            // Only this method adds an "isNative" flag to its trace data. Its trace name also uses
            // a different prefix from the add, update and remove mark traces.
            data.put("isNative", true);
            CtripActionLogUtil.logDevTrace("o_corp_htllist_map_addMarks", data);
            new StringBuilder().append("addMultipleMark:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void updateMultipleMark(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4908, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Update and remove each publish on their own key. A subscriber handling marks must
            // observe all three keys to follow add, update and remove.
            LiveDataBus.get().with("updateMultipleMark").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_update_mark", data);
            new StringBuilder().append("updateMultipleMark:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void removeMultipleMark(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4909, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            LiveDataBus.get().with("removeMultipleMark").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_remove_mark", data);
            new StringBuilder().append("removeMultipleMark:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void clearMapStatus(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4906, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Forwards the clear request with the page's argument. The method still requires that
            // argument to be non-empty even when a caller might want an unconditional clear.
            LiveDataBus.get().with("CLEAR_MAP_STATUS").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_clear_map", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void drawDashedGeofence(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4912, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Pairs with clearDashedFence, which clears through its own key rather than through
            // this one.
            LiveDataBus.get().with("drawDashedGeofence").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_native_map_draw_dashed_geofence", data);
            new StringBuilder().append("drawDashedGeofence:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void setViewport(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4916, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // The viewport payload is published unchanged. Its trace shares the same prefix as the
            // mark-adding trace.
            LiveDataBus.get().with("setViewport").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_htllist_map_setview_port", data);
            new StringBuilder().append("setViewport:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void scrollBy(String param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 4917, new Class[]{String.class}).isSupported || TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // Forwards the scroll request on "scrollBy" and logs it under a trace name of its own.
            LiveDataBus.get().with("scrollBy").postValue(param);
            HashMap<String, Object> data = new HashMap<>();
            data.put("param", param);
            CtripActionLogUtil.logDevTrace("o_corp_htllist_map_scroll_by", data);
            new StringBuilder().append("setViewport:").append(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getMapBounds() {
        // This method returns a value, so the PatchProxy result is kept. When the result is
        // supported, its result field is cast to String and returned in place of the normal path.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4915, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Gson serialises the bounds object field by field. If getMapBonds returns null,
            // Gson.toJson gives the four-character string "null" instead of throwing.
            LatLngBounds mapBonds = LogicHelper.INSTANCE.getMapBonds();
            return new Gson().toJson(mapBonds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when fetching or serialising the bounds throws. The page then receives an
        // empty string, which it can tell apart from a "null" result.
        return "";
    }
}
