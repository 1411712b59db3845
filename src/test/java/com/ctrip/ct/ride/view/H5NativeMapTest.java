/*
 * A single Robolectric test follows a web page into the native map. Through the JavaScript-bound
 * `H5NativeMapPlugin`, a `WebViewActivity` page opens a map screen. The test then builds that
 * screen from the captured intent, using a faked GPS fix. After that it sends plugin calls from
 * the map screen's page and reads their effects back from the controller that `LogicHelper` holds,
 * draining the main looper in between because the calls take effect there. The base URL is written
 * to shared preferences before anything loads. `tearDown` clears the cached location afterwards.
 */
package com.ctrip.ct.ride.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.ctrip.ct.R;
import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.hybird.plugin.H5NativeMapPlugin;
import com.ctrip.ct.ride.WebMapActivity;
import com.ctrip.ct.ride.helper.LogicHelper;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.location.CTLocationUtil;

/** A page opens the native-map screen and drives its map through the map plugin. */
@RunWith(RobolectricTestRunner.class)
public class H5NativeMapTest {

    /**
     * Finds the plugin object the web view registered under the JavaScript name
     * "H5NativeMapPlugin".
     */
    private static H5NativeMapPlugin mapPlugin(CorpWebView webView) {
        return (H5NativeMapPlugin) shadowOf(webView).getJavascriptInterface("H5NativeMapPlugin");
    }

    @Test
    public void pageOpensMapScreenAndDrivesTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).edit()
                .putString("current_url_key", "http://localhost/").commit();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "/ride")).setup().get();
        // The test needs the `CorpWebView` itself, because the plugin is registered on it.
        CorpWebView page = ((WebViewComponent) web.getCurrentWebView()).getWebViewListener();

        // Source 2 starts `WebMapBaseActivity`. The relative url is made absolute and placed in
        // the JSON `param` extra.
        mapPlugin(page).openNativeMap("{\"source\":2,\"url\":\"/ride/map\"}");
        // The screen is started from a posted task, so the looper must run before the intent can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(WebMapBaseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://localhost/ride/map", new JSONObject(open.getStringExtra("param")).getString("url"));
        // Source 1 picks `WebMapActivity` instead.
        mapPlugin(page).openNativeMap("{\"source\":1,\"url\":\"/ride/car\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebMapActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // the map screen shows the page over the map, centred where the device was last located
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The last-known GPS fix is 31.0, 121.0 with 150 m accuracy, and location and the GPS
        // provider are both switched on. The map screen should start centred on this fix.
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.0);
        fix.setLongitude(121.0);
        fix.setAccuracy(150f);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Builds the map screen from `open`, which is the source-2 intent captured first.
        WebMapBaseActivity screen = Robolectric.buildActivity(WebMapBaseActivity.class, open).setup().get();
        H5NativeMapBaseFragment fragment = (H5NativeMapBaseFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_container);
        // The fragment wraps a web fragment whose page must load the URL passed in the intent.
        CorpWebView mapPage = fragment.getFragment().getWebViewListener();
        assertEquals("http://localhost/ride/map", shadowOf(mapPage).getLastLoadedUrl());
        // `LogicHelper` holds the controller of the most recently built map screen, as the second
        // screen below shows.
        NativeWebMapBaseBasicController map = LogicHelper.INSTANCE.getController();
        assertEquals(31.0, map.getCenter().latitude, 1e-9);
        assertEquals(150.0, map.getAccuracy(), 1e-9);
        // Scans the recorded analytics events for a locate-success record. Its data lists
        // longitude before latitude: "[121.0,31.0,".
        boolean traced = false;
        for (UBTMobileAgent.Record record : UBTMobileAgent.getInstance().getRecords()) {
            traced |= "o_pickup_map_locate_success".equals(record.key) && record.data.toString().contains("[121.0,31.0,");
        }
        assertTrue(traced);
        View container = screen.findViewById(R.id.mBaseMapViewContainer);
        // The native map container stays hidden until the page asks for it.
        assertEquals(View.GONE, container.getVisibility());

        H5NativeMapPlugin plugin = mapPlugin(mapPage);
        // Moves the centre to 31.2 and stores "onLocation" as the callback name that the fragment
        // reports.
        plugin.nativeLocationChange("{\"latitude\":31.2,\"longitude\":121.4,\"locationChangeCallback\":\"onLocation\"}");
        plugin.changeMapLevel("{\"level\":12}");
        // Mark "a" has no coordinates and is removed on the next line, so only "b" should remain.
        plugin.addMultipleMark("{\"marks\":[{\"id\":\"a\"},{\"id\":\"b\",\"latitude\":31.3,\"longitude\":121.5}]}");
        plugin.removeMultipleMark("{\"id\":\"a\"}");
        plugin.addOverlay("{\"route\":1}");
        plugin.drawDashedGeofence("{\"fence\":1}");
        plugin.addOnMapGestureListener("{\"drag\":\"onDrag\"}");
        plugin.setViewport("{\"top\":10}");
        plugin.showMapScaleBar("{\"isShow\":true,\"scaleBarPosition\":2}");
        // "show": true makes the container visible, as checked below.
        plugin.updateNativeMapStatus("{\"show\":true}");
        // The plugin calls take effect on the main thread, so the looper is drained before any
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onLocation", fragment.getCallBackName());
        assertEquals(31.2, map.getCenter().latitude, 1e-9);
        assertEquals(12.0, map.getZoomLevel(), 1e-9);
        assertEquals("[b]", map.getMarks().keySet().toString());
        assertEquals(1, map.getOverlays().size());
        // The fence, gesture events and viewport are kept as the raw JSON strings the page sent.
        assertEquals("{\"fence\":1}", map.getDashedFence());
        assertEquals("{\"drag\":\"onDrag\"}", map.getMapEvents());
        assertEquals("{\"top\":10}", map.getViewport());
        assertTrue(map.getScaleBar().getFirst());
        assertEquals(View.VISIBLE, container.getVisibility());

        // Moves the centre and sets zoom 14 in a single call.
        plugin.setMapCenterWithZoomLevel("{\"latitude\":30,\"longitude\":120,\"level\":14}");
        plugin.clearDashedFence();
        plugin.showMapScaleBarV3("{\"isShow\":false}");
        // An empty status object, with no "show" key, hides the container again.
        plugin.updateNativeMapStatus("{}");
        plugin.pointInScreenSize("{\"callback\":\"onPoint\"}");
        // With "clear": true, the marks and overlays are emptied, as checked below.
        plugin.clearMapStatus("{\"clear\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14.0, map.getZoomLevel(), 1e-9);
        assertTrue(map.getMarks().isEmpty() && map.getOverlays().isEmpty());
        assertNull(map.getDashedFence());
        assertEquals(Boolean.FALSE, map.getScaleBar().getFirst());
        assertEquals(View.GONE, container.getVisibility());
        // The screen-size answer goes back as a "javascript:onPoint({...})" URL loaded into the
        // map page.
        assertTrue(shadowOf(mapPage).getLastLoadedUrl().startsWith("javascript:onPoint({"));

        // `getMapBounds` returns its JSON directly. Its corners must enclose the centre at 30,
        // 120.
        JSONObject bounds = new JSONObject(plugin.getMapBounds());
        assertTrue(bounds.getJSONObject("northeast").getDouble("latitude") >= 30);
        assertTrue(bounds.getJSONObject("southwest").getDouble("longitude") <= 120);

        // another order's map screen starts from its own fix, not from what the first page set
        Robolectric.buildActivity(WebMapBaseActivity.class, open).setup();
        NativeWebMapBaseBasicController second = LogicHelper.INSTANCE.getController();
        assertEquals(31.0, second.getCenter().latitude, 1e-9);
        assertEquals(15.0, second.getZoomLevel(), 1e-9);
        assertNull(second.getViewport());
    }

    @After
    public void tearDown() {
        // Clears the cached fix so that it does not decide where later tests start.
        CTLocationUtil.setCachedLocation(null, null);
    }
}
