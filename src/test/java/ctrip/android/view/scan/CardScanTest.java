/*
 * Drives the card-scanning screen end to end against a local MockWebServer that answers the OCR,
 * file-upload and AI-platform paths. Each test registers canned answers by path, opens the scanner
 * through CTScanner.scanFromCamera, and then either lets the camera shadow deliver a preview frame
 * or feeds an album image. It then waits for the caller's callback to fill resultType and result.
 * The dispatcher keeps each request body by path so tests can check what the client sent. setUp
 * points CTHTTPClient at the server and tearDown clears that setting. Failures are checked through
 * the tagged failure-dialog fragment and the cancel and denied result codes.
 */
package ctrip.android.view.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.view.R;
import ctrip.android.view.scan.activity.CardScanActivity;
import ctrip.android.view.scan.camera.CameraManager;
import ctrip.android.view.scan.widget.OCRFailedDialog;
import ctrip.business.scan.CTScanParamsModel;
import ctrip.business.scan.CTScanner;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CardScanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /** The OCR, REST and file servers' answers by path. */
    private final Map<String, MockResponse> answers = new HashMap<>();
    /**
     * Keeps the last body received on each path; a repeated call to the same path overwrites the
     * earlier one.
     */
    private final Map<String, String> requests = new HashMap<>();
    /**
     * Stays at Integer.MIN_VALUE until the scan callback stores a type.
     */
    private int resultType = Integer.MIN_VALUE;
    /**
     * Stays null until the callback runs, so await can poll it to detect completion.
     */
    private JSONObject result;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read and stored before answering, so tests can parse it after the
                // scan.
                requests.put(request.getPath(), request.getBody().readUtf8());
                MockResponse answer = answers.get(request.getPath());
                // A path with no registered answer gets a 404, which the client treats as a failed
                // call.
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Every client request in these tests goes to the local server from here on.
        CTHTTPClient.setServer(server.url("/").toString());
        // Upload is answered by default so any scan that reaches the upload step gets a remote
        // file path. The foreign-passport test checks that this path is forwarded as imageUrl.
        answers.put("/restapi/file/upload/OCR", json("{\"remoteFilePath\":\"https://files.example/ocr/1.jpg\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // Clears the server setting before shutdown, undoing what setUp changed.
        CTHTTPClient.setServer(null);
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    /**
     * Builds the AI platform's Response value as a quoted JSON string, not a nested object. It
     * wraps certificateInfo and a fixed nationality result of GB. For example, aiPlatform("{}")
     * yields the quoted text of {"certificateInfo":{},"nationalityCodeConvertResult":{…}}.
     */
    private static String aiPlatform(String certificateInfo) {
        return JSONObject.quote("{\"certificateInfo\":" + certificateInfo
                + ",\"nationalityCodeConvertResult\":{\"nationalityCode\":\"GB\",\"nationalityName\":\"英国\"}}");
    }

    /**
     * Main-looper work only runs in these tests when the looper is idled explicitly.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 rounds of idle plus a 10 ms sleep, about five seconds in total, then
        // fails if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A caller asks to scan a card: the scanner goes through the app's scan hook and the bus. */
    private CardScanActivity scan(int cardType) {
        // The caller is a bare FragmentActivity. The scanner starts CardScanActivity through the
        // application, so the intent is taken from the app's shadow and the screen is then built
        // from it with its full lifecycle.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CTScanParamsModel params = new CTScanParamsModel();
        params.cardType = cardType;
        // The callback stores the type and JSON in fields, and later assertions and await read
        // them.
        CTScanner.scanFromCamera(caller, params, (type, json) -> {
            resultType = type;
            result = json;
        });
        // Idling lets the scanner's start request run before the started-activity check.
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CardScanActivity.class.getName(), opened.getComponent().getClassName());
        CardScanActivity screen = Robolectric.buildActivity(CardScanActivity.class, opened).setup().get();
        idle();
        return screen;
    }

    /** Taps "take" and lets the camera hand in the next preview frame. */
    private static void takePicture(CardScanActivity screen) throws Exception {
        // The click arms the capture, and the preview frame handed in below is what gets
        // recognised.
        screen.findViewById(R.id.scan_take_picture).performClick();
        // The camera field is private, so it is read by reflection to reach the shadow camera.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(screen.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer uses width*height*3/2 bytes, the 12-bits-per-pixel YUV 4:2:0 size; a 640×480
        // preview gives 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    @Test
    public void idCardFromTheCameraGoesBackToTheCaller() throws Exception {
        // Granting the camera before the screen opens makes it start previewing instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answers.put("/restapi/soa2/16169/DoOCRFromImg",
                json("{\"result\":{\"resultCode\":0},\"name\":\"张三\",\"idCardNo\":\"110101199001011234\"}"));
        // Card type 0 takes the ID-card path, as the result type checked below confirms.
        CardScanActivity screen = scan(0);
        assertTrue(screen.isPreviewing());
        takePicture(screen);
        await(() -> result != null);

        assertEquals(CTScanner.RESULT_ID_CARD, resultType);
        assertEquals("张三", result.getString("name"));
        assertEquals("110101199001011234", result.getString("idCardNo"));
        // The OCR request must carry a non-empty image field, so the frame was encoded and sent.
        assertFalse(new JSONObject(requests.get("/restapi/soa2/16169/DoOCRFromImg")).getString("image").isEmpty());
        // A successful recognition closes the scanner screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passportAndForeignPassportThroughUploadAndAiPlatform() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answers.put("/restapi/soa2/14227/doOCRPassportFromImg",
                json("{\"result\":{\"resultCode\":0},\"cardNo\":\"E12345678\",\"enFirstName\":\"SAN\",\"enLastName\":\"ZHANG\"}"));
        // Card type 1 goes straight to the passport OCR service with no upload step.
        takePicture(scan(1));
        await(() -> result != null);
        assertEquals(CTScanner.RESULT_PASSPORT, resultType);
        assertEquals("E12345678", result.getString("cardNo"));
        assertEquals("ZHANG", result.getString("enLastName"));

        // Resetting result makes the next await wait for the second scan instead of returning at
        // once.
        result = null;
        // The foreign passport (type 2) answer nests the quoted Response string built by
        // aiPlatform.
        answers.put("/restapi/soa2/31900/aiPlatform", json("{\"RID\":\"r1\",\"Response\":"
                + aiPlatform("{\"cardNo\":\"123456789\",\"enFirstName\":\"JOHN\",\"enLastName\":\"SMITH\"}") + "}"));
        CardScanActivity foreign = scan(2);
        takePicture(foreign);
        await(() -> result != null);
        assertEquals(CTScanner.RESULT_FOREIGN_PASSPORT, resultType);
        assertEquals("123456789", result.getString("cardNo"));
        assertEquals("SMITH", result.getString("enLastName"));
        // The nationality code comes from nationalityCodeConvertResult and is merged into the
        // returned JSON together with cardType 2.
        assertEquals("GB", result.getString("nationalityCode"));
        assertEquals(2, result.getInt("cardType"));
        JSONObject asked = new JSONObject(requests.get("/restapi/soa2/31900/aiPlatform"));
        // The AI request carries the upload's remoteFilePath as imageUrl, so the upload finished
        // before this call.
        assertEquals("https://files.example/ocr/1.jpg", asked.getString("imageUrl"));
        assertEquals("PASSPORT", asked.getString("certificateType"));
        assertTrue(foreign.isFinishing());
    }

    @Test
    public void albumImageFallsBackToTheAiPlatformWhenTheOldServiceFails() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // resultCode 1 from the old ID service makes the screen fall back to the AI platform.
        answers.put("/restapi/soa2/16169/DoOCRFromImg", json("{\"result\":{\"resultCode\":1,\"errMessage\":\"blurred\"}}"));
        answers.put("/restapi/soa2/31900/aiPlatform", json("{\"RID\":\"r2\",\"Response\":"
                + aiPlatform("{\"cardNo\":\"110101199001011234\",\"localLastName\":\"张\",\"localFirstName\":\"三\"}") + "}"));
        // A small file in the cache directory is the album pick; the test never checks its
        // content.
        File picture = new File(app.getCacheDir(), "id.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        CardScanActivity screen = scan(0);
        screen.findViewById(R.id.scan_album).performClick();
        // The album button must start an ACTION_PICK for a result. receiveResult then returns the
        // file URI as if the user had chosen it.
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> result != null);

        assertEquals(CTScanner.RESULT_ID_CARD, resultType);
        // The name is joined from localLastName and localFirstName, so 张 followed by 三 gives 张三.
        assertEquals("张三", result.getString("name"));
        // ID-card scans ask the AI platform for the IDENTITY_CARD certificate type.
        assertEquals("IDENTITY_CARD", new JSONObject(requests.get("/restapi/soa2/31900/aiPlatform")).getString("certificateType"));
    }

    private static OCRFailedDialog failedDialog(FragmentActivity screen) {
        // The dialog is looked up by its fragment tag, so this returns null until the dialog is
        // shown.
        return (OCRFailedDialog) screen.getSupportFragmentManager().findFragmentByTag("ocrFailedDialog");
    }

    @Test
    public void ocrFailureShowsTheFailureDialogResumesThePreviewAndBackCancels() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A 503 from the passport service makes recognition fail.
        answers.put("/restapi/soa2/14227/doOCRPassportFromImg", new MockResponse().setResponseCode(503));
        CardScanActivity screen = scan(1);
        takePicture(screen);
        // The preview stops as soon as the picture is taken, while recognition is still running.
        assertFalse(screen.isPreviewing());
        await(() -> failedDialog(screen) != null);
        // Idling lets the dialog finish showing so its button exists. Clicking the positive button
        // then dismisses it and restarts the preview.
        idle();
        ((AlertDialog) failedDialog(screen).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isPreviewing());

        // Back while scanning reports RESULT_CANCEL to the caller and finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(CTScanner.RESULT_CANCEL, resultType);
        assertTrue(screen.isFinishing());

        // a screen with no scanner behind it still closes on back
        CardScanActivity orphan = Robolectric.buildActivity(CardScanActivity.class, new Intent(app, CardScanActivity.class)).setup().get();
        // This screen was built from a plain intent with no scan callback, and back still finishes
        // it.
        orphan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(orphan.isFinishing());
    }

    @Test
    public void idCardWithoutNameOrNumberShowsTheFailureDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Both services answer without any card fields, so there is neither a name nor a number to
        // return.
        answers.put("/restapi/soa2/16169/DoOCRFromImg", json("{\"result\":{\"resultCode\":1}}"));
        answers.put("/restapi/soa2/31900/aiPlatform", json("{\"RID\":\"r3\",\"Response\":" + aiPlatform("{}") + "}"));
        CardScanActivity screen = scan(0);
        takePicture(screen);
        await(() -> failedDialog(screen) != null);
        assertNull(result);
        // The screen stays open so the user can try again, and the caller gets no result.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedUploadShowsTheFailureDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answers.put("/restapi/soa2/16169/DoOCRFromImg", json("{\"result\":{\"resultCode\":1}}"));
        // A 500 on upload leaves no image URL to send.
        answers.put("/restapi/file/upload/OCR", new MockResponse().setResponseCode(500));
        CardScanActivity screen = scan(0);
        takePicture(screen);
        await(() -> failedDialog(screen) != null);
        // The failed upload stops the chain before any AI-platform request is made.
        assertFalse(requests.containsKey("/restapi/soa2/31900/aiPlatform"));
    }

    @Test
    public void cameraPermissionDeniedReportsDenied() {
        // No permission was granted, so the screen asked for the camera. The denial is replayed
        // with that same request code.
        CardScanActivity screen = scan(0);
        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(CTScanner.RESULT_DENIED, resultType);
        assertTrue(screen.isFinishing());
        // The preview never started because permission was refused.
        assertFalse(screen.isPreviewing());
    }
}
