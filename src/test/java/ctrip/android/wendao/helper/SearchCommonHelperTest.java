/*
 * Tests SearchCommonHelper's static helpers one area at a time. These are request parameter maps
 * built from the cached location, the client id and ad device info fetched over the bus. They also
 * include history deep links rewritten to a new source and Base64-wrapped, and ids taken from
 * URLs. The rest cover corner-radius and pressed-state drawables, colour parsing and AB-test
 * version lookups. The location cache is the state shared between tests, and tearDown clears it so
 * one test's fix cannot leak into another.
 */
package ctrip.android.wendao.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.ctrip.ct.util.CorpLocateClient;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.service.abtest.CtripABTestingManager;
import ctrip.android.service.clientinfo.ClientID;

@RunWith(RobolectricTestRunner.class)
public class SearchCommonHelperTest {

    @After
    public void tearDown() {
        // Clearing the cache keeps the fix set by the location test out of later tests.
        CTLocationUtil.setCachedLocation(null, null);
    }

    @Test
    public void requestParamMapsCarryCachedLocationAndDevice() {
        // the app locates from the device's last fix; the fix reaches the location cache that search reads
        Context context = RuntimeEnvironment.getApplication();
        // Fine location is granted so the locate call can read the GPS provider's last fix set
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setAccuracy(30f);
        shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The locate client needs an activity, and a created one is enough.
        CorpLocateClient.startLocate(Robolectric.buildActivity(Activity.class).create().get(), new CTLocationListener());

        Map<String, Object> asr = SearchCommonHelper.getAsrParamMap();
        assertEquals(ClientID.getClientID(), asr.get("cid"));
        // Coordinates are stored as boxed doubles, so they are compared with double literals.
        assertEquals(31.23, asr.get("lat"));
        assertEquals(121.47, asr.get("lon"));
        assertEquals("ctrip", asr.get("scene"));

        Map<String, Object> hot = SearchCommonHelper.getCommonHotWordParam(null);
        assertEquals("WGS84", hot.get("coordType"));
        // The fix's float accuracy of 30 shows up as the double 30.0.
        assertEquals(30.0, hot.get("coordAccuracy"));
        assertEquals(ClientID.getClientID(), hot.get("clientId"));
        assertEquals("Android", hot.get("clientSystem"));
        SearchCommonHelper.SearchLocation location = SearchCommonHelper.getCacheLocation();
        assertTrue(location.isLocationSuccess());
        // A fix at 31.23, 121.47 counts as both located and domestic.
        assertTrue(location.isInDomestic());

        // Registers an adsdk bus object that answers only adsdk/deviceInfo. The helper fetches ad
        // device info through that bus call.
        Bus.register(new BusObject("adsdk") {
            @Override
            public Object doURLJob(Context c, String url) {
                return null;
            }

            @Override
            public void doAsyncURLJob(Context c, String url, AsyncCallResultListener listener) {
            }

            @Override
            public Object doDataJob(Context c, String bizName, Object... params) {
                return "adsdk/deviceInfo".equals(bizName) ? "{\"model\":\"x\"}" : null;
            }

            @Override
            public void doAsyncDataJob(Context c, String bizName, AsyncCallResultListener listener, Object... params) {
            }
        });
        assertEquals("{\"model\":\"x\"}", SearchCommonHelper.getSearchAdParam(context, true).get("adDeviceInfo"));
        // With false, the ad parameters leave out the device info key entirely.
        assertFalse(SearchCommonHelper.getSearchAdParam(context, false).containsKey("adDeviceInfo"));
    }

    @Test
    public void historyDeepLinkIsRewrittenPlainAndBase64Wrapped() {
        // The source list URL has sourceFrom=home and viewCityId=1.
        String list = "/rn_search/main.js?CRNModuleName=search&sourceFrom=home&viewCityId=1";
        String expected = "/rn_search/main.js?CRNModuleName=search&sourceFrom=search-history&viewCityId=5"
                + "&subSourceFrom=voice&viewDistrictId=7";

        // City 5, district 7 and sub-source voice set sourceFrom to search-history, replace
        // viewCityId and append subSourceFrom and viewDistrictId. Both the plain and the wrapped
        // inputs come back Base64-wrapped, so results are decoded before comparing.
        String plain = SearchCommonHelper.changeHistorySearchListSource(list, 5, 7, "voice");
        assertEquals(expected, unwrap(plain));
        String wrapped = "ctrip://wireless/h5?url=" + SearchCommonHelper.getBase64EncodeStr(list) + "&type=5";
        assertTrue(SearchCommonHelper.isSearchListUrl(wrapped));
        // Passing zero city and district with a null sub-source keeps viewCityId=1, appends no
        // viewDistrictId and leaves subSourceFrom empty.
        assertEquals(expected, unwrap(SearchCommonHelper.changeHistorySearchListSource(wrapped, 5, 7, "voice")));
        // no city or district given: those keys keep their value
        assertEquals("/rn_search/main.js?CRNModuleName=search&sourceFrom=search-history&viewCityId=1&subSourceFrom=",
                unwrap(SearchCommonHelper.changeHistorySearchListSource(list, 0, 0, null)));

        String other = "https://m.example/hotel/list?city=2";
        assertFalse(SearchCommonHelper.isSearchListUrl(other));
        // A URL that is not a search list comes back unchanged and unwrapped.
        assertEquals(other, SearchCommonHelper.changeHistorySearchListSource(other, 5, 7, "voice"));
    }

    private static String unwrap(String rnUrl) {
        // The URL is the assertion message, so a failure shows what came back unwrapped.
        assertTrue(rnUrl, rnUrl.startsWith("ctrip://wireless/h5?url=") && rnUrl.endsWith("&type=5"));
        String b64 = rnUrl.substring("ctrip://wireless/h5?url=".length(), rnUrl.length() - "&type=5".length());
        return new String(Base64.decode(b64, Base64.DEFAULT));
    }

    @Test
    public void productAndHotelIdsFromUrls() {
        // A plain URL uses the lowercase productid query key. A wrapped URL hides productId in the
        // decoded route's hash query, and both are found. A missing id gives an empty string.
        assertEquals("12", SearchCommonHelper.getProductId("ctrip://wireless/tour/detail?productid=12&from=s"));
        String nested = Base64.encodeToString("/rn_tour/main.js#/detail?productId=34".getBytes(), Base64.NO_WRAP);
        assertEquals("34", SearchCommonHelper.getProductId("ctrip://wireless/h5?url=" + nested + "&type=5"));
        assertEquals("", SearchCommonHelper.getProductId("ctrip://wireless/tour/detail?from=s"));

        assertEquals("77", SearchCommonHelper.getHotelIdFromUrl("https://m.example/hotel/detail?hotelId=77&city=2"));
        assertEquals("", SearchCommonHelper.getHotelIdFromUrl("https://m.example/hotel/detail?city=2"));
        // An empty first id falls back to the second argument.
        assertEquals("5", SearchCommonHelper.getHotelId("", "5"));
    }

    @Test
    public void drawablesAndColours() {
        // Only a positive radius is required, and that radius is the unit for the corner checks
        // that follow.
        float r = SearchCommonHelper.getCoreDrawable(Color.RED, 4, false).getCornerRadii()[0];
        assertTrue(r > 0);
        GradientDrawable top = SearchCommonHelper.getCoreDrawable(Color.RED, 4, false, true);
        // GradientDrawable radii come as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so this array rounds only the top-left and bottom-right corners.
        assertArrayEquals(new float[]{r, r, 0, 0, r, r, 0, 0}, top.getCornerRadii(), 0.01f);
        GradientDrawable upper = SearchCommonHelper.getCoreDrawable(Color.RED, 4, false, false, true);
        // This array rounds only the two top corners.
        assertArrayEquals(new float[]{r, r, r, r, 0, 0, 0, 0}, upper.getCornerRadii(), 0.01f);
        assertEquals(Color.BLUE, SearchCommonHelper.getCoreDrawable(Color.BLUE, 4, false).getColor().getDefaultColor());

        View view = new View(RuntimeEnvironment.getApplication());
        SearchCommonHelper.setBgColor(view, "#00ff00", 4);
        StateListDrawable states = (StateListDrawable) view.getBackground();
        view.getBackground().setState(new int[]{android.R.attr.state_pressed});
        // The pressed state shows #aaaaaa, while the normal state shows the colour that was passed
        // in.
        assertEquals(Color.parseColor("#aaaaaa"), ((GradientDrawable) states.getCurrent()).getColor().getDefaultColor());
        view.getBackground().setState(new int[0]);
        assertEquals(Color.GREEN, ((GradientDrawable) states.getCurrent()).getColor().getDefaultColor());
        SearchCommonHelper.setBgColor(view, "#00ff00", 4, true, 2, "#0000ff");
        view.getBackground().setState(new int[]{android.R.attr.state_pressed});
        // With this overload's extra arguments, the pressed state keeps the given green instead of
        // the grey.
        assertEquals(Color.GREEN, ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor());

        // An unparseable colour string gives 0 instead of throwing.
        assertEquals(0, SearchCommonHelper.parseColor("green-ish"));
        assertEquals(Color.BLUE, SearchCommonHelper.parseColor("#0000ff"));
    }

    @Test
    public void abVersionLookup() {
        CtripABTestingManager.CtripABTestResultModel on = new CtripABTestingManager.CtripABTestResultModel();
        on.state = true;
        on.expVersion = "B";
        CtripABTestingManager.CtripABTestResultModel off = new CtripABTestingManager.CtripABTestResultModel();
        off.expVersion = "C";
        Map<String, CtripABTestingManager.CtripABTestResultModel> results = new HashMap<>();
        // The preload key is enabled with version B, and SEARCH_HIS is disabled with version C.
        results.put("210126_SEARCH_searc", on);
        results.put(SearchCommonHelper.SEARCH_HIS, off);
        CtripABTestingManager.getInstance().onABTestResultsArrived(results);

        assertTrue(SearchCommonHelper.isPreLoadCrnVer());
        // A disabled experiment gives an empty version despite its expVersion, and a key with no
        // result also gives an empty version.
        assertEquals("", SearchCommonHelper.getABTestVersion(SearchCommonHelper.SEARCH_HIS));
        assertEquals("", SearchCommonHelper.getABTestVersion(SearchCommonHelper.SEARCH_YYTS));
        // Results that arrive later replace the earlier ones, so disabling the preload key turns
        // the check off.
        CtripABTestingManager.getInstance().onABTestResultsArrived(Collections.singletonMap("210126_SEARCH_searc", off));
        assertFalse(SearchCommonHelper.isPreLoadCrnVer());
    }
}
