/*
 * The camera preview is gated by two flags. cameraGranted is set once by
 * initAfterPermissionGranted, and previewing keeps resumePreview from starting the camera twice.
 * Restarts are posted to a main-thread handler, and onPause clears the pending posts before
 * stopping the preview, so a delayed restart cannot reopen the camera while the screen is paused.
 * Subclasses call setContentView(int), which wires the take and album buttons, and implement
 * handleResult. scanFromData returns null here, so no frame yields a result unless a subclass
 * overrides it.
 */
package ctrip.android.view.scan.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.view.R;
import ctrip.android.view.scan.camera.CameraManager;
import ctrip.business.scan.CTScanResultModel;
import ctrip.business.scan.CTScanner;
import ctrip.foundation.util.LogUtil;

/**
 * Base of the scan screens: owns the camera preview and hands each frame to scanFromData, takes a
 * picture on the "take" button and opens the album (request 100) on the "album" button. Opened
 * with the scanner's request id and the card type.
 */
public abstract class CaptureActivity extends FragmentActivity implements Camera.PreviewCallback {

    public static final String EXTRA_SCAN_MANAGER_ID = "scanManagerID";
    public static final String EXTRA_CARD_TYPE = "cardType";
    /**
     * Not final, so any code can replace this loading text at run time.
     */
    public static String LOADING_OCR = "正在识别…";

    protected CTScanner scanner;
    protected String scanManagerID;
    protected int mCardType;
    protected long startTime;
    protected boolean returnFromAlbum;
    protected ImageView backImage;
    protected ImageView scan_back_image_cutout;
    /**
     * Created along with the activity, so getCameraManager never returns null.
     */
    protected final CameraManager cameraManager = new CameraManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean previewing;
    private boolean cameraGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanManagerID = getIntent().getStringExtra(EXTRA_SCAN_MANAGER_ID);
        // Defaults to 0 when the extra is absent, the same value ScanBusObject sends for a null
        // model.
        mCardType = getIntent().getIntExtra(EXTRA_CARD_TYPE, 0);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload wires the buttons. The layout must contain scan_take_picture and
        // scan_album, or findViewById returns null and the listener call throws.
        super.setContentView(layoutResID);
        // This only sets a flag on the camera manager. Nothing is captured in this class.
        findViewById(R.id.scan_take_picture).setOnClickListener(v -> cameraManager.takeToTakePicture = true);
        // Request code 100 is what onActivityResult must match to recognise the album pick.
        findViewById(R.id.scan_album).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setType("image/*"), 100));
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public abstract void handleResult(CTScanResultModel resultModel);

    /** A preview frame (NV21, width x height); a result, if any, goes to handleResult. */
    public CTScanResultModel scanFromData(byte[] data, int width, int height) {
        return null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera on each frame and passed along with the raw
        // bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        CTScanResultModel result = scanFromData(data, size.width, size.height);
        if (result != null) {
            handleResult(result);
        }
    }

    /** The camera may be used from now on: the preview starts. */
    protected void initAfterPermissionGranted() {
        cameraGranted = true;
        // Even a delay of 0 posts, so the preview starts on the next main-loop pass, not inside
        // this call.
        restartPreviewAfterDelay(0);
    }

    public void restartPreviewAfterDelay(long delayMillis) {
        // Each call posts another resumePreview, and repeated posts do no harm because
        // resumePreview checks previewing first.
        handler.postDelayed(this::resumePreview, delayMillis);
    }

    public void pausePreview() {
        // Cleared first so that a later resumePreview can start the camera again.
        previewing = false;
        cameraManager.stopPreview();
    }

    public void resumePreview() {
        // All three must hold: not already previewing, permission granted and the activity not
        // finishing.
        if (!previewing && cameraGranted && !isFinishing()) {
            previewing = true;
            cameraManager.startPreview(this);
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending post, including delayed restarts.
        handler.removeCallbacksAndMessages(null);
        pausePreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraManager.release();
    }

    public void log(String msg) {
        LogUtil.d("CaptureActivity", msg);
    }
}
