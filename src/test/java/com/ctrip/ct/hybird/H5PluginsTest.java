/*
 * Exercises the javascript plugins that a WebViewActivity's web view exposes, calling them as a
 * page would. setUp stores the base url and opens the container on "/plugins". plugin() then
 * fetches an interface by name, and answer() parses the reply the plugin hands back by loading a
 * "javascript:callback(json)" url. The face test checks one plugin's replies before and after
 * permissions are granted. The feedback test routes MediaStore writes to the Gallery provider and
 * the stream it registers. It calls the plugin off the main thread and answers the resulting
 * permission request with a partial grant.
 */
package com.ctrip.ct.hybird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.hybird.plugin.H5FacePlugin;
import com.ctrip.ct.hybird.plugin.H5FeedBackPlugin;
import com.ctrip.ct.permission.GranularMediaPermissionUtils;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A page calls the plugins that the app registers on its web views at start. */
@RunWith(RobolectricTestRunner.class)
public class H5PluginsTest {
    private Application app;
    private CorpWebView webView;

    /** The gallery: hands out a uri for each image; the test holds the stream it is written to. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can read what the provider received; cleared at the start of the test
         * that uses it.
         */
        static List<ContentValues> images = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            images.add(values);
            // Appends this insert's index to the base uri: the first image gets ".../0", the uri
            // the test registers its output stream for.
            return Uri.withAppendedPath(uri, String.valueOf(images.size() - 1));
        }

        /**
         * The remaining operations are stubs; the test relies only on insert and getType.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Base url against which the "/plugins" path is loaded.
        app.getSharedPreferences("switch_urls_share_pref_name", Context.MODE_PRIVATE).edit()
                .putString("current_url_key", "http://localhost/").commit();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "/plugins")).setup().get();
        webView = ((WebViewComponent) web.getCurrentWebView()).getWebViewListener();
    }

    private Object plugin(String name) {
        // Looked up by the same name the page uses to reach the interface.
        return shadowOf(webView).getJavascriptInterface(name);
    }

    /** The JSON a javascript:callback(json) answer hands the page. */
    private JSONObject answer(String callback) throws Exception {
        // The last loaded url holds the reply, so it must be the javascript call to the expected
        // callback.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + callback + "("));
        // Skips "javascript:" (11 characters) plus "(" and drops the trailing ")"; for callback
        // "onFace" the JSON starts at index 6 + 12 = 18.
        return new JSONObject(url.substring(callback.length() + 12, url.length() - 1));
    }

    /**
     * One plugin instance answers three calls in turn: before any grant, after camera and media
     * grants with verification skipped, and for a full check after the grants.
     */
    @Test
    public void faceCheckAnswersDenialOrTheSdkResult() throws Exception {
        H5FacePlugin face = (H5FacePlugin) plugin("H5FacePlugin");
        // No permissions are granted yet, so the reply is "-9997" and echoes the page's source
        // value.
        face.startLiveNess("{\"callback\":\"page.onFace\",\"source\":\"trip\"}");
        JSONObject denied = answer("page.onFace");
        assertEquals("-9997", denied.getString("returnCode"));
        assertEquals("trip", denied.getString("source"));

        // Grants camera and every media read permission and declares a camera, so the next calls
        // get past the permission and hardware checks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // the 12306 check without a recorded video: no "null" face data, no video
        face.startLiveNessV2("{\"callback\":\"onFace\",\"skipVerify\":\"1\"}");
        JSONObject done = answer("onFace");
        assertEquals("000000", done.getString("returnCode"));
        assertTrue(done.getBoolean("verifyResult"));
        assertEquals("ONLY_COLLECT", done.getString("sdkActionType"));
        assertEquals("0", done.getString("existVideo"));
        assertFalse(done.has("faceData"));

        // a check (not collect-only) without its token fails in the SDK
        face.startLiveNess("{\"callback\":\"onFace\",\"skipVerify\":\"0\"}");
        // Same permissions as the call before, so this code comes from the check itself rather
        // than from the permission path.
        assertEquals("-1002", answer("onFace").getString("returnCode"));
    }

    /**
     * The image must be saved although only the selected-photos permission is granted, and the
     * home tab's animation must be stopped.
     */
    @Test
    public void feedbackImageFromThePageIsSavedAfterAPartialGrantAndStopsHomeAnimation() throws Exception {
        Gallery.images.clear();
        // Sends MediaStore inserts through the content resolver to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Catches the bytes written to the uri Gallery returns for its first insert.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"), saved);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 4×4 PNG as a base64 data url, the form the page passes in; NO_WRAP keeps the base64 on
        // one line.
        String image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        H5FeedBackPlugin feedback = (H5FeedBackPlugin) plugin("H5FeedBackPlugin");
        // home on top, its tab animating
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first child of home's content view is the tab whose animation is checked at the end.
        View tab = ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        tab.startAnimation(new AlphaAnimation(0f, 1f));

        // the page calls on the web view's bridge thread; the user allows selected photos only
        Thread bridge = new Thread(() -> feedback.jsCallback(image));
        // Joined before idling, so anything the plugin posts to the main looper is queued when
        // idle() runs it.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The request goes to home, the activity on top, and must include the selected-photos
        // permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // Results are read back from the granted state, so every requested permission except
        // selected photos is reported as denied.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(asked.requestedPermissions[i]);
        }
        // Delivering the result to home by hand lets the save continue; idling then runs what it
        // posts.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GranularMediaPermissionUtils.checkImagePermissions());
        assertEquals(1, Gallery.images.size());
        // Exactly one insert, typed as png, with bytes written to its stream.
        assertEquals("image/png", Gallery.images.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(saved.size() > 0);
        assertNull(tab.getAnimation());
    }
}
