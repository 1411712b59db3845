/*
 * Drives the IM map helper's location features under Robolectric: choosing a place on
 * LocChooseActivity and returning it to the chat callback, showing a received place on
 * LocShowActivity, and keeping the last device location from broadcasts in
 * LocationSuccessReceiver. A MockWebServer serves IMHttpClientManager's base URL; nearby requests
 * get fixed JSON picked by whether a keyword was sent, and any other request is taken as the
 * static map call and answered with a thumbnail url on the same server. Each test builds a fresh
 * HomeActivity as the chat screen and clears the kept location first and the cached location
 * afterwards.
 */
package ctrip.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ct.R;
import com.ctrip.ct.ui.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.android.chat.helper.map.LocChooseActivity;
import ctrip.android.chat.helper.map.LocShowActivity;
import ctrip.android.chat.helper.map.LocationSuccessReceiver;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.map.CTIMLatLng;
import ctrip.android.imbridge.model.map.MapModel;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.geo.convert.GeoType;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Choosing, sending and showing a location through the map helper that CTIMInit installs, and the kept device location. */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest {
    /**
     * Nearby answer for the centre: a current address plus two places, three entries in all,
     * matching the three rows the list is expected to show.
     */
    private static final String NEARBY = "{\"currentAddress\":{\"lat\":31.2304,\"lon\":121.4737,\"placeId\":\"c1\",\"formattedAddress\":\"People's Square\"},"
            + "\"poiList\":[{\"lat\":31.2310,\"lon\":121.4740,\"placeId\":\"p1\",\"name\":\"Museum\",\"formattedAddress\":\"201 Renmin Ave\"},"
            + "{\"lat\":31.2290,\"lon\":121.4750,\"placeId\":\"p2\",\"name\":\"Theatre\",\"formattedAddress\":\"300 Renmin Ave\"}]}";
    /**
     * Keyword search answer with a single place, whose coordinates become the new map centre and
     * the sent position.
     */
    private static final String SEARCH = "{\"poiList\":[{\"lat\":31.2400,\"lon\":121.4900,\"placeId\":\"b1\",\"name\":\"The Bund\",\"formattedAddress\":\"Zhongshan East 1st Rd\"}]}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections, because the dispatcher runs on the server's threads while the test
     * thread reads them.
     */
    private final List<JSONObject> nearbyRequests = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> staticMapRequests = new ConcurrentHashMap<>();
    private Application app;
    private Activity chat;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Requests are told apart by path; each body is parsed as JSON, so one that does not parse
        // falls into the catch and gets a 500.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    if (request.getPath().endsWith("getNearbyPOI.json")) {
                        nearbyRequests.add(body);
                        // A missing or empty keyword marks a lookup around the centre, anything
                        // else a search.
                        return new MockResponse().setBody(body.optString("keyword").isEmpty() ? NEARBY : SEARCH);
                    }
                    // Only the latest static map request is kept, under a fixed key.
                    staticMapRequests.put("last", body);
                    return new MockResponse().setBody("{\"status\":{\"code\":0},\"url\":\"" + server.url("/map/thumb.png") + "\"}");
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        // Set before the chat screen is built, so every IM request made by the pickers reaches
        // this server.
        IMHttpClientManager.serviceBaseUrl = server.url("/restapi/soa2/").toString();
        // Cleared so a location kept by an earlier test cannot decide where the picker opens.
        LocationSuccessReceiver.currentLocation = null;
        // HomeActivity serves as the chat activity from which the helper starts the pickers.
        chat = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The cached location is static, so it is reset to keep the fix from carrying into the
        // next test.
        CTLocationUtil.setCachedLocation(null, null);
    }

    /**
     * Advances the main looper clock, running whatever was posted with a delay up to that time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(RecyclerView list, int position) {
        // RecyclerView creates no view holders until measured and laid out, so an exact 1080x1920
        // pass comes first; otherwise findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void chooseLocationOpensOnTheDeviceFixListsSearchesAndSendsToTheCallback() throws Exception {
        // Permission plus a last known GPS fix give the picker a device position to centre on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Object[] answer = new Object[2];
        // The helper only starts LocChooseActivity from the chat activity; Robolectric does not
        // launch it, so the test takes the intent and builds the screen itself.
        CTIMHelperHolder.getMapHelper().chooseLocation(chat, (code, model) -> {
            answer[0] = code;
            answer[1] = model;
        });
        Intent open = shadowOf(chat).getNextStartedActivity();
        LocChooseActivity screen = Robolectric.buildActivity(LocChooseActivity.class, open).setup().get();
        // The map view is added at runtime as the first child of the location_map container.
        CtripUnitedMapView map = (CtripUnitedMapView) ((RelativeLayout) screen.findViewById(R.id.location_map)).getChildAt(0);
        // A fix inside China is used as GCJ02 with its latitude unchanged.
        assertEquals(GeoType.GCJ02, map.getMapCenter().getCoordinateType());
        assertEquals(31.2304, map.getMapCenter().getLatitude(), 1e-9);

        // the map loads, then the nearby places around the centre come in
        RecyclerView pois = screen.findViewById(R.id.location_pois);
        // After the clock advance the nearby reply still arrives on another thread, so the row
        // count is waited for rather than asserted at once.
        idleFor(600);
        ImTestSupport.await(() -> pois.getAdapter().getItemCount() == 3);
        assertEquals(121.4737, nearbyRequests.get(0).getDouble("longitude"), 1e-9);
        // The first nearby request carries the centre's longitude, radius 4000 and type 1.
        assertEquals(4000, nearbyRequests.get(0).getInt("radius"));
        assertEquals(1, nearbyRequests.get(0).getInt("type"));

        // search by keyword and take the result
        screen.findViewById(R.id.location_search).performClick();
        ((EditText) screen.findViewById(R.id.location_search_input)).setText("Bund");
        // A short clock advance after typing lets the search request go out.
        idleFor(150);
        RecyclerView results = screen.findViewById(R.id.location_search_result);
        ImTestSupport.await(() -> results.getAdapter().getItemCount() == 1);
        // The search reuses the nearby endpoint with the typed keyword, which is why the
        // dispatcher answered it with SEARCH.
        assertTrue(nearbyRequests.stream().anyMatch(r -> "Bund".equals(r.optString("keyword"))));
        click(results, 0);
        // Picking the result moves the map centre to its latitude, while the nearby list keeps its
        // three rows.
        ImTestSupport.await(() -> map.getMapCenter().getLatitude() == 31.24);
        assertEquals(3, pois.getAdapter().getItemCount());

        // The title bar's right text sends the chosen place; the static map is requested before
        // the callback runs, since the model already carries its url.
        screen.findViewById(R.id.right_text).performClick();
        ImTestSupport.await(() -> answer[0] != null);
        assertEquals(ErrorCode.SUCCESS, answer[0]);
        MapModel sent = (MapModel) answer[1];
        assertEquals(31.24, sent.position.latitude, 1e-9);
        assertEquals(121.49, sent.position.longitude, 1e-9);
        assertEquals(CTIMLatLng.LatLngType.GCJ02, sent.position.mLatLngType);
        assertEquals("The Bund", sent.poiName);
        assertEquals("Zhongshan East 1st Rd", sent.address);
        // A point in China gets the domestic country label.
        assertEquals("中国", sent.country);
        // The image url is taken from the static map reply, and that request also asked for type
        // 1.
        assertEquals(server.url("/map/thumb.png").toString(), sent.imageUrl);
        assertEquals(1, staticMapRequests.get("last").getInt("type"));
        // Sending also closes the picker.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendWithoutAPlaceAsksFirstThenSendsTheBroadcastLocationAndFallbackMap() throws Exception {
        // the last location broadcast opens the screen abroad (WGS84); the static map answers without a url
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ctrip.location.coordinate.success")
                .putExtra("latitude", 48.8584).putExtra("longitude", 2.2945));
        // LocalBroadcastManager delivers on the main looper, so it is idled for the receiver to
        // keep the position before the picker opens.
        shadowOf(Looper.getMainLooper()).idle();
        // Replaces the dispatcher: no nearby places, and a static map reply whose url is empty.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().endsWith("getNearbyPOI.json") ? "{\"poiList\":[]}" : "{\"status\":{\"code\":0},\"url\":\"\"}");
            }
        });
        Object[] answer = new Object[2];
        CTIMHelperHolder.getMapHelper().chooseLocation(chat, (code, model) -> {
            answer[0] = code;
            answer[1] = model;
        });
        LocChooseActivity screen = Robolectric.buildActivity(LocChooseActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        idleFor(600);
        // Waits until the picker has reached the server, so the empty nearby answer is in hand
        // before sending.
        ImTestSupport.await(() -> server.getRequestCount() > 0);

        // With no place chosen, sending first shows a confirmation dialog and the callback has not
        // run yet.
        screen.findViewById(R.id.right_text).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(answer[0]);
        // Confirming sends the kept broadcast position itself.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImTestSupport.await(() -> answer[0] != null);
        MapModel sent = (MapModel) answer[1];
        // A point outside China stays WGS84 with its latitude as broadcast and gets the foreign
        // country label.
        assertEquals(CTIMLatLng.LatLngType.WGS84, sent.position.mLatLngType);
        assertEquals(48.8584, sent.position.latitude, 1e-9);
        assertEquals("国外", sent.country);
        // The empty static map url is replaced by a fixed fallback image url.
        assertEquals("https://images.example/images/0AS31120009p1jufwFD3A.png", sent.imageUrl);
        // Besides the callback, sending broadcasts the location as JSON under
        // CHAT_ACTION_LOCATION_INFO, with the longitude stored as lng in its location object.
        Intent broadcast = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "CHAT_ACTION_LOCATION_INFO".equals(i.getAction())).findFirst().get();
        assertEquals(2.2945, new JSONObject(broadcast.getStringExtra("location_info")).getJSONObject("location").getDouble("lng"), 1e-9);
    }

    @Test
    public void noFixAndNoPermissionClosesThePicker() {
        // The intent carries no location, no permission is granted and nothing is kept, so the
        // picker has nothing to centre on and finishes at once.
        LocChooseActivity screen = Robolectric.buildActivity(LocChooseActivity.class,
                new Intent(chat, LocChooseActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showLocationCentresOnThePlaceWithPinAndOpenCard() {
        MapModel model = new MapModel();
        model.position = new CTIMLatLng(39.9087, 116.3975, CTIMLatLng.LatLngType.GCJ02);
        // With an empty place name the card takes the address as its title.
        model.poiName = "";
        model.address = "Tiananmen";
        CTIMHelperHolder.getMapHelper().showLocation(chat, model);
        LocShowActivity screen = Robolectric.buildActivity(LocShowActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        CtripUnitedMapView map = (CtripUnitedMapView) ((RelativeLayout) screen.findViewById(R.id.map_view)).getChildAt(0);
        idleFor(600);

        // The map is centred on the given GCJ02 point without conversion.
        CtripMapLatLng centre = map.getMapCenter();
        assertEquals(GeoType.GCJ02, centre.getCoordinateType());
        assertEquals(39.9087, centre.getLatitude(), 1e-9);
        assertEquals(116.3975, centre.getLongitude(), 1e-9);
        List<CtripMapMarkerModel> markers = map.getMarkers();
        // Two markers: first the current-position pin, then the card, whose coordinate is the very
        // object used as map centre.
        assertEquals(2, markers.size());
        assertEquals(CtripMapMarkerModel.MarkerIconType.CURRENT_POS, markers.get(0).mIconType);
        assertEquals(CtripMapMarkerModel.MarkerType.CARD, markers.get(1).mType);
        assertEquals("Tiananmen", markers.get(1).mTitle);
        assertSame(centre, markers.get(1).mCoordinate);
    }

    @Test
    public void locationBroadcastKeepsTheLastDeviceLocation() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // A point in mainland China is kept as GCJ02 with its coordinates as sent.
        broadcasts.sendBroadcast(new Intent("ctrip.location.coordinate.success").putExtra("latitude", 31.2304).putExtra("longitude", 121.4737));
        shadowOf(Looper.getMainLooper()).idle();
        CtripMapLatLng kept = LocationSuccessReceiver.currentLocation;
        assertNotNull(kept);
        assertEquals(GeoType.GCJ02, kept.getCoordinateType());
        assertEquals(31.2304, kept.getLatitude(), 1e-9);
    }

    @Test
    public void taiwanIsConvertedToWgs84AndABroadcastWithoutPositionKeepsTheOldOne() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // This Taiwan point is kept in WGS84 rather than GCJ02.
        broadcasts.sendBroadcast(new Intent("ctrip.location.coordinate.success").putExtra("latitude", 25.0330).putExtra("longitude", 121.5654));
        shadowOf(Looper.getMainLooper()).idle();
        CtripMapLatLng taipei = LocationSuccessReceiver.currentLocation;
        assertEquals(GeoType.WGS84, taipei.getCoordinateType());
        // A latitude more than 1e-4 degrees from the input shows the point was transformed, not
        // just relabelled.
        assertTrue(Math.abs(taipei.getLatitude() - 25.0330) > 1e-4);

        // With only a latitude sent, the receiver leaves the kept location as it was, the very
        // same object.
        broadcasts.sendBroadcast(new Intent("ctrip.location.coordinate.success").putExtra("latitude", 30.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(taipei, LocationSuccessReceiver.currentLocation);
    }
}
