/*
 * Robolectric tests that drive the screenshot feedback flow from a web page through to the
 * feedback form and its submission. MediaProvider is registered under the MediaStore authority and
 * supplies image rows. takeScreenshot fires a change notification on the images URI, the page's
 * getPageID answer is supplied by hand, and the resulting prompt dialog leads to
 * CtripCommonFeedBackActivity. setUp starts a MockWebServer and points the static upload and
 * submit URLs at it, so tests can queue responses and read the recorded requests in arrival order.
 * Background work reports back through the main looper, so `await` idles that looper while it
 * polls.
 */
package ctrip.android.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ct.R;
import com.ctrip.ct.common.corp.mobileconfig.CorpFeedBackModelConfig;
import com.ctrip.ct.common.corp.shark.CorpShark;
import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import ct.feedback.business.CtripScreenShotDialog;
import ct.feedback.business.CtripScreenShotDialogV2;
import ct.feedback.business.FeedbackBroadcastReceiverHelper;
import ctrip.android.basebusiness.ui.text.CtripEditText;
import ctrip.android.feedback.model.CommonFeedbackModel;
import ctrip.android.feedback.ui.CtripCommonFeedBackActivity;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The device's images provider: rows of (_data, _size, datetaken). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so it outlives each test and is cleared in setUp. Each row is (absolute path,
         * byte length, time taken in milliseconds), in the order of the cursor columns.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_size", "datetaken"});
            for (Object[] row : rows) {
                // With no selection every row is returned. With any selection, the row is matched
                // only against args[0] by exact path, and the selection text itself is ignored, so
                // a path lookup finds at most the rows added for that file.
                if (selection == null || row[0].equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Content resolver queries on the MediaStore authority now reach MediaProvider, so the
        // image rows a test adds are what the app reads.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Needed because rows is static and would otherwise carry images from earlier tests into
        // the next one.
        MediaProvider.rows.clear();
        server.start();
        // Set after server.start(), since url() needs the bound port; both config fields are
        // static and stay pointed at this server.
        CorpFeedBackModelConfig.image_upload_url = server.url("/image/upload").toString();
        CorpFeedBackModelConfig.feedback_submit_url = server.url("/feedback/submit").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Writes a real 8x8 PNG under the cache dir, creating any missing parent dirs, and records it
     * with its actual file length and the current time. The returned path is the _data value, so
     * its directory decides whether the image counts as a screenshot (Pictures/Screenshots does,
     * DCIM does not in the first test).
     */
    private String image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        MediaProvider.rows.add(new Object[]{file.getPath(), file.length(), System.currentTimeMillis()});
        return file.getPath();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of a main-looper idle plus a 10 ms sleep, about 5 seconds. The
        // final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user opens the app and then a web page of it. */
    private CorpWebView webPageOnScreen() {
        // The home activity is set up first; only the web activity is kept, and its current web
        // view is what the prompt script runs on.
        Robolectric.buildActivity(HomeActivity.class).setup();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "https://m.travel.example/trip")).setup().get();
        return ((WebViewComponent) web.getCurrentWebView()).getWebViewListener();
    }

    /** The page answers the prompt's getPageID script (Robolectric's web view runs none). */
    private static void pageAnswersPageId(CorpWebView page, ValueCallback<String> before) throws InterruptedException {
        // Waits for a callback other than `before`, so a second screenshot on the same page is not
        // satisfied by the first evaluation's callback.
        await(() -> shadowOf(page).getLastEvaluatedJavascriptCallback() != before);
        assertEquals("window.evaluateJavascript(\"getPageID\")", shadowOf(page).getLastEvaluatedJavascript());
        // This JSON answer is where the page id comes from; it reaches both the form model and the
        // H5 feedback URL.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"pageId\":\"10650012345\"}");
    }

    private void takeScreenshot() {
        // A change on an item URI under the external images collection is what the tests use to
        // start screenshot detection; "1" only makes it an item URI.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), null);
    }

    @Test
    public void screenshotOpensPromptWithPageInfoThatLeadsToTheForm() throws Exception {
        // Granted so the detector can read the image path from MediaProvider; the next test covers
        // the case without it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        CorpWebView page = webPageOnScreen();
        String path = image("Pictures/Screenshots/Screenshot_20261216.png");
        takeScreenshot();
        // null because nothing has been evaluated on this page yet.
        pageAnswersPageId(page, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof CtripScreenShotDialogV2);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // button1 is the prompt's confirm button; it starts the form with a CommonFeedbackModel
        // extra under MODEL_TAG.
        prompt.findViewById(android.R.id.button1).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(CtripCommonFeedBackActivity.class.getName(), form.getComponent().getClassName());
        CommonFeedbackModel model = (CommonFeedbackModel) form.getSerializableExtra(CtripCommonFeedBackActivity.MODEL_TAG);
        assertEquals("10650012345", model.pageId);
        // The screenshot's own path becomes the form's first image.
        assertEquals(path, model.imageUrls.get(0));

        // an image that isn't a screenshot opens nothing; the old style (a config that switches the
        // shipped new style off) opens the first prompt
        Boolean shippedStyle = CorpFeedBackModelConfig.supportNewStyle;
        // Both config fields are static; they are restored in finally so later tests see the
        // values they started with.
        String shippedUrl = CorpFeedBackModelConfig.h5_feedback_url;
        CorpFeedBackModelConfig.supportNewStyle = false;
        CorpFeedBackModelConfig.h5_feedback_url = "https://m.travel.example/feedback";
        try {
            image("DCIM/IMG_1.png");
            takeScreenshot();
            // No condition to wait on when nothing should open, so a fixed 200 ms sleep and one
            // idle give the detector its chance. The latest dialog is still the earlier V2 prompt.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof CtripScreenShotDialogV2);
            image("Pictures/Screenshots/Screenshot_20261217.png");
            // Remembered so pageAnswersPageId waits for this screenshot's evaluation and not the
            // one already answered.
            ValueCallback<String> first = shadowOf(page).getLastEvaluatedJavascriptCallback();
            takeScreenshot();
            pageAnswersPageId(page, first);
            // An exact class check, so only the old-style prompt ends the wait.
            await(() -> ShadowDialog.getLatestDialog().getClass() == CtripScreenShotDialog.class);
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            InitFrame h5 = (InitFrame) shadowOf(app).getNextStartedActivity().getSerializableExtra("pageData");
            // With the new style off, confirming opens the H5 page with the page id appended as a
            // pageId query parameter.
            assertEquals("https://m.travel.example/feedback?pageId=10650012345", h5.getFrame().getSite());
        } finally {
            CorpFeedBackModelConfig.supportNewStyle = shippedStyle;
            CorpFeedBackModelConfig.h5_feedback_url = shippedUrl;
        }
    }

    @Test
    public void withoutReadAccessTheNewStylePromptOpensWithTheUri() throws Exception {
        // No read permission is granted here, and no image is added; the new-style prompt still
        // opens.
        CorpWebView page = webPageOnScreen();
        takeScreenshot();
        pageAnswersPageId(page, null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CtripScreenShotDialogV2);
        assertTrue(prompt.isShowing());
    }

    /**
     * The model travels as a serializable extra under MODEL_TAG; the idle runs work the activity
     * posted during setup.
     */
    private CtripCommonFeedBackActivity openForm(CommonFeedbackModel model) {
        Intent intent = new Intent(app, CtripCommonFeedBackActivity.class).putExtra(CtripCommonFeedBackActivity.MODEL_TAG, model);
        CtripCommonFeedBackActivity form = Robolectric.buildActivity(CtripCommonFeedBackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets anything the click posted to the main looper finish before
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add cell and picks the images in the album that opens. */
    private static void addImages(Activity form, String... paths) {
        RecyclerView pictures = form.findViewById(R.id.feedback_select_recycleview);
        // The last child of the picture list is the add cell. Tapping it opens the album, and the
        // picks are then delivered straight through AlbumCore.opened().callback.
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        ArrayList<ImagePickerImageInfo> picked = new ArrayList<>();
        for (String path : paths) {
            ImagePickerImageInfo info = new ImagePickerImageInfo();
            // Both paths point at the same file; the thumbnail path is left empty.
            info.imagePath = info.originImagePath = path;
            info.thumbnailPath = "";
            picked.add(info);
        }
        AlbumCore.opened().callback.imageSelected(picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void contact(Activity form, String text) {
        ((CtripEditText) form.findViewById(R.id.feedback_phone_email)).getmEditText().setText(text);
    }

    @Test
    public void formUploadsImagesSendsFeedbackAndRemembersContact() throws Exception {
        String a = image("DCIM/a.png");
        String b = image("DCIM/b.png");
        // Responses are served in request order: two uploads, then the submit, so the form must
        // finish both uploads before it submits.
        server.enqueue(new MockResponse().setBody("{\"url\":\"https://img.example/a.jpg\"}"));
        server.enqueue(new MockResponse().setBody("{\"url\":\"https://img.example/b.jpg\"}"));
        server.enqueue(new MockResponse().setBody("{\"ResponseStatus\":{\"Ack\":\"Success\"}}"));
        CtripCommonFeedBackActivity form = openForm(new CommonFeedbackModel());

        ((RecyclerView) form.findViewById(R.id.questions_recycler_view)).getChildAt(0).performClick();
        addImages(form, a, b);
        ((EditText) form.findViewById(R.id.feedback_content)).setText("订单页打不开");
        contact(form, "13812345678");
        click(form, R.id.feedback_submit);
        // The form finishing is the sign that the submit succeeded.
        await(form::isFinishing);

        // Requests are taken in arrival order; each upload body carries its file name.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("a.png"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("b.png"));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/feedback/submit", sent.getPath());
        JSONObject body = new JSONObject(sent.getBody().readUtf8());
        // The first question cell maps to feedbackID "10" and to the question text asserted next.
        assertEquals("10", body.getString("feedbackID"));
        assertEquals("功能故障", body.getString("question"));
        assertEquals("订单页打不开", body.getString("remark"));
        assertEquals("13812345678", body.getString("mobilePhone"));
        // Index 1 holds b's upload URL, so images keep the order in which they were added.
        assertEquals("https://img.example/b.jpg", body.getJSONArray("images").getString(1));
        // A successful send stores the contact in the common_feedback_info preferences.
        assertEquals("13812345678", app.getSharedPreferences("common_feedback_info", 0)
                .getString("common_feedback_phone_number", null));
    }

    @Test
    public void formChecksQuestionImageAndContactAndReportsAFailedSend() throws Exception {
        CtripCommonFeedBackActivity form = openForm(new CommonFeedbackModel());
        click(form, R.id.feedback_submit);
        // An empty form fails first on the missing question type.
        assertEquals(CorpShark.getString("key.common.screenshot.qtype"), ShadowToast.getTextOfLatestToast());

        ((RecyclerView) form.findViewById(R.id.questions_recycler_view)).getChildAt(3).performClick();
        // With a question chosen but no image, the toast asks for an image.
        click(form, R.id.feedback_submit);
        assertEquals(CorpShark.getString("key.common.screenshot.deletenotice"), ShadowToast.getTextOfLatestToast());

        addImages(form, image("DCIM/a.png"));
        contact(form, "not-a-contact");
        click(form, R.id.feedback_submit);
        assertEquals(CorpShark.getString("key.corp.input.right.phone.email"), ShadowToast.getTextOfLatestToast());
        // A contact that is neither a phone number nor an email blocks the send before any upload.
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("{\"url\":\"https://img.example/a.jpg\"}"));
        // The upload succeeds and the submit gets a 500, which the form reports with the
        // failed-submit toast while staying open.
        server.enqueue(new MockResponse().setResponseCode(500));
        contact(form, "li.lei@example.com");
        click(form, R.id.feedback_submit);
        await(() -> server.getRequestCount() == 2);
        await(() -> CorpShark.getString("key.corp.feedback.failed.submit").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The upload request is skipped; the second request is the submit.
        server.takeRequest();
        // An email contact goes into the "email" field, where the phone number went into
        // "mobilePhone".
        assertEquals("li.lei@example.com", new JSONObject(server.takeRequest().getBody().readUtf8()).getString("email"));
    }

    /** Another part of the app sends the chat URL of the open feedback form. */
    private void chatUrl(String url) {
        // Sent only to this app's package with the chatUrl extra; the idle delivers it to the open
        // form.
        app.sendBroadcast(new Intent(FeedbackBroadcastReceiverHelper.FEEDBACK_ACTION)
                .setPackage(app.getPackageName()).putExtra("chatUrl", url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatUrlBroadcastUpdatesTheLinkThatOpensTheWebContainer() {
        CtripCommonFeedBackActivity form = openForm(new CommonFeedbackModel());
        View callCenter = form.findViewById(R.id.call_center_btn);
        // The call-center button stays hidden until a chat link arrives.
        assertEquals(View.GONE, callCenter.getVisibility());

        String chat = "https://m.travel.example/chat?orderId=1";
        chatUrl(chat);
        assertEquals(View.VISIBLE, callCenter.getVisibility());
        // a broadcast without a link hides the button
        chatUrl(null);
        assertEquals(View.GONE, callCenter.getVisibility());
        // Sent again so the button has a link to open.
        chatUrl(chat);

        callCenter.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(web.getComponent().getClassName().endsWith("WebViewActivity"));
        // The click opens the web container with an InitFrame whose site is the chat link, then
        // finishes the form.
        assertEquals(chat, ((InitFrame) web.getSerializableExtra("pageData")).getFrame().getSite());
        assertTrue(form.isFinishing());
    }
}
