package ctrip.android.view.scan.camera;

import android.hardware.Camera;

/**
 * Drives the device camera for the scan screen: starts and stops the preview, whose frames (NV21)
 * go to the preview callback. takeToTakePicture marks the next frame as the picture.
 */
public class CameraManager {

    public boolean takeToTakePicture;
    private Camera camera;

    public void startPreview(Camera.PreviewCallback callback) {
        if (camera == null) {
            camera = Camera.open();
        }
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }
}
