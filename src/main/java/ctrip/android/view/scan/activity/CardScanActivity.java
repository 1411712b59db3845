/*
 * Captures an identity document from the camera or the photo album and turns the picture into
 * recognized fields for the scanner that launched this activity. Camera frames reach scanFromData
 * and album picks reach onActivityResult; both produce a saved image path. For mCardType 0 or 1
 * they also produce a Base64 copy that is first sent straight to an image OCR endpoint. When that
 * reply lacks required fields, or when mCardType is 2, queryNewOCR uploads the file and asks a
 * second recognition service. Success hands a JSONObject to scanner and finishes; failure removes
 * the "scan_process_dialog" loading dialog and either restarts the preview or shows
 * OCRFailedDialog.
 */
package ctrip.android.view.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ctrip.ct.common.corp.utils.HttpUtils;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.permission.IPermissionCallBack;
import com.ctrip.ct.permission.PermissionConstants;
import com.ctrip.ct.permission.PermissionUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.netease.cloudmusic.datareport.inject.EventCollector;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.view.R;
import ctrip.android.view.scan.network.DoOCR;
import ctrip.android.view.scan.ocr.CertificateImageOcrResponseVO;
import ctrip.android.view.scan.ocr.OCRDataBean;
import ctrip.android.view.scan.upload.BusinessFileUploader;
import ctrip.android.view.scan.upload.CTIMFileUploadCallback;
import ctrip.android.view.scan.upload.UploadResult;
import ctrip.android.view.scan.util.CTUriUtils;
import ctrip.android.view.scan.util.FileUtil;
import ctrip.android.view.scan.util.ScanUtil;
import ctrip.android.view.scan.widget.OCRFailedDialog;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.scan.CTScanResultModel;
import ctrip.business.scan.CTScanner;
import ctrip.foundation.collect.UbtCollectUtils;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 证件识别
 */
public class CardScanActivity extends CaptureActivity {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; each anonymous class below
     * declares its own. When the proxy reports a call as supported, the method returns at once,
     * with the proxy's result for methods that return a value, and none of its body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last failure dialog so showOCRFailedDialog can see whether one is still attached
     * and avoid stacking a second copy.
     */
    private OCRFailedDialog ocrFailedDialog;

    /**
     * Sets the layout, binds scanner, then asks for camera permission. Camera setup waits in
     * initAfterPermissionGranted until the grant arrives, so onCreate returns before either
     * permission branch runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 39836, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket each method with the same number, and every
        // early return calls o first so the pair stays matched.
        AppMethodBeat.i(10105);
        super.onCreate(savedInstanceState);
        CtripActionLogUtil.logPage("10650078885");
        setContentView(R.layout.layout_card_scan_activity);
        // The scanner is looked up before permissions are requested, because the denied branch of
        // the callback reports to it. It is null-checked there and on cancel.
        scanner = CTScanner.findInstance(scanManagerID);
        PermissionUtil.requestPermissions(this, PermissionConstants.PermissionType.CAMERA, 2, new IPermissionCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionsGranted(boolean isGranted, List<String> granted) {
                if (PatchProxy.proxy(new Object[]{new Byte(isGranted ? (byte) 1 : (byte) 0), granted}, this, changeQuickRedirect, false, 39857, new Class[]{Boolean.TYPE, List.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(10080);
                // On denial the launching scanner is told through finishDenied when one exists,
                // the event is logged, and the activity closes, so no preview is ever started.
                if (!isGranted) {
                    if (scanner != null) {
                        scanner.finishDenied();
                    }
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_permission_denied", null);
                    finish();
                } else {
                    // Only the granted branch continues into camera setup.
                    initAfterPermissionGranted();
                }
                AppMethodBeat.o(10080);
            }
        });
        AppMethodBeat.o(10105);
    }

    @Override
    public void onResume() {
        // Rebinds both back buttons and, unless an album image is being processed, starts the
        // preview and logs the scan start. It runs after onCreate and again each time the activity
        // comes back to the foreground.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39837, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(10106);
        super.onResume();
        log("ScanNoFrameActivity onResume");
        // Each view is looked up only while its field is null; later resumes reuse the stored
        // reference.
        if (backImage == null) {
            backImage = findViewById(R.id.scan_back_image);
        }
        if (scan_back_image_cutout == null) {
            scan_back_image_cutout = findViewById(R.id.scan_back_image_cutout);
        }
        // Each resume installs fresh listeners over the earlier ones. Both buttons do what the key
        // handler does: stop the preview, report a cancel and close.
        backImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39858, new Class[]{View.class}).isSupported) {
                    return;
                }
                EventCollector.onViewPreClickedStatic(v);
                AppMethodBeat.i(10081);
                cancelPreview();
                CtripActionLogUtil.logDevTrace("c_corp_native_ocr_back", null);
                AppMethodBeat.o(10081);
                UbtCollectUtils.collectClick("{}", v);
                EventCollector.trackViewOnClick(v);
            }
        });
        scan_back_image_cutout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39859, new Class[]{View.class}).isSupported) {
                    return;
                }
                EventCollector.onViewPreClickedStatic(v);
                AppMethodBeat.i(10082);
                cancelPreview();
                CtripActionLogUtil.logDevTrace("c_corp_native_ocr_back", null);
                AppMethodBeat.o(10082);
                UbtCollectUtils.collectClick("{}", v);
                EventCollector.trackViewOnClick(v);
            }
        });
        // When the album returns, onActivityResult runs before onResume and sets returnFromAlbum;
        // returning here keeps the preview from restarting while that image is being recognized.
        if (returnFromAlbum) {
            AppMethodBeat.o(10106);
            return;
        }
        // A delay of 0 restarts the preview at once.
        restartPreviewAfterDelay(0);
        CtripActionLogUtil.logDevTrace("o_corp_native_ocr_scan_start", null);
        AppMethodBeat.o(10106);
    }

    @Override
    public void onStop() {
        // Only logs; the camera is not released here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39838, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(10107);
        super.onStop();
        log("ScanNoFrameActivity onStop");
        CtripActionLogUtil.logDevTrace("o_corp_native_ocr_scan_stop", null);
        AppMethodBeat.o(10107);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, ends the scan: the preview stops, the scanner is told of a
        // cancel, and returning true consumes the event so default key handling does not also run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 39839, new Class[]{Integer.TYPE, KeyEvent.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        AppMethodBeat.i(10108);
        cancelPreview();
        CtripActionLogUtil.logDevTrace("c_corp_native_ocr_back", null);
        AppMethodBeat.o(10108);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent result) {
        // Handles an album pick. The chosen image becomes a file path and a Base64 string, the
        // loading dialog is shown, and the image goes down the same OCR path as a camera shot with
        // forAlbum true.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), result}, this, changeQuickRedirect, false, 39841, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(10112);
        super.onActivityResult(requestCode, resultCode, result);
        log("ScanNoFrameActivity onActivityResult");
        // Only request code 100 with RESULT_OK is processed. A cancelled pick leaves
        // returnFromAlbum unchanged, so the following onResume restarts the preview.
        if (requestCode == 100 && resultCode
                == Activity.RESULT_OK) {
            // RESULT_OK without an Intent is logged as an album cancel; returnFromAlbum stays
            // unset, so onResume restarts the preview.
            if (result == null) {
                CtripActionLogUtil.logDevTrace("c_corp_native_ocr_album_cancel");
                AppMethodBeat.o(10112);
                return;
            }
            // Set before any work so the onResume that follows this callback does not restart the
            // preview while the request is pending.
            returnFromAlbum = true;
            Uri uri = result.getData();
            String imagePath = CTUriUtils.getImageAbsolutePath(this, uri);
            String base64ImageData = CTUriUtils.getBase64FormPath(imagePath);
            // With no image data there is nothing to send. Because onResume will now skip its
            // restart, the preview is restarted directly here.
            if (TextUtils.isEmpty(base64ImageData)) {
                restartPreviewAfterDelay(0);
                AppMethodBeat.o(10112);
                return;
            }

            CtripActionLogUtil.logDevTrace("o_corp_native_ocr_album_result");
            // The loading dialog carries the tag "scan_process_dialog"; every later reply or
            // failure path removes it by that tag.
            showLoadingDialog();
            // Each card type is tested on its own: types 0 and 1 try the Base64 endpoints first,
            // and type 2 goes straight to the upload path.
            if (mCardType == 0) {
                // Both flags are true. The album origin is recorded for logging, and a network
                // failure shows the failure dialog.
                queryIDCardOCR(base64ImageData, imagePath, true, true);
            }
            if (mCardType == 1) {
                queryPassportOCR(base64ImageData, imagePath, true, true);
            }
            if (mCardType == 2) {
                queryNewOCR(imagePath, true);
            }
        }
        AppMethodBeat.o(10112);
    }

    /**
     * Left empty; this activity delivers its results through the OCR callbacks to scanner.
     */
    @Override
    public void handleResult(CTScanResultModel resultModel) {
    }

    public CTScanResultModel scanFromData(byte[] data, int width, int height) {
        // Called with a raw preview frame. It acts only when the camera manager's
        // takeToTakePicture flag is set, and it always returns null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 39840, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (CTScanResultModel) proxyResult.result;
        }
        AppMethodBeat.i(10110);
        if (getCameraManager().takeToTakePicture) {
            // The flag is cleared first so the next preview frames do not submit the same capture
            // again.
            getCameraManager().takeToTakePicture = false;
            // The frame becomes a Bitmap that is saved to a file. The file path is needed by
            // queryNewOCR's upload, and the Bitmap also feeds the Base64 copy for types 0 and 1.
            Bitmap bitmap = ScanUtil.getBitmapFromPreview(data, width, height);
            File file = FileUtil.saveBitmap(this, bitmap, false, false);
            showLoadingDialog();
            if (mCardType == 0) {
                String base64ImageData = CTUriUtils.getBase64FromBitmap(bitmap, 80);
                // Types 0 and 1 need both the Base64 string and the saved file, because their
                // fallback uploads the file. If either is missing, the dialog is removed and the
                // preview restarts at once.
                if (TextUtils.isEmpty(base64ImageData) || file == null || !file.exists()) {
                    CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                    restartPreviewAfterDelay(0);
                } else {
                    // forAlbum false marks a camera shot; showDialog true makes a network error
                    // show the failure dialog.
                    queryIDCardOCR(base64ImageData, file.getPath(), false, true);
                }
            }
            if (mCardType == 1) {
                String base64ImageData = CTUriUtils.getBase64FromBitmap(bitmap, 80);
                if (TextUtils.isEmpty(base64ImageData) || file == null || !file.exists()) {
                    CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                    restartPreviewAfterDelay(0);
                } else {
                    queryPassportOCR(base64ImageData, file.getPath(), false, true);
                }
            }
            // Type 2 needs only the file, since it goes straight to the upload path.
            if (mCardType == 2) {
                if (file != null && file.exists()) {
                    queryNewOCR(file.getPath(), false);
                } else {
                    CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                    restartPreviewAfterDelay(0);
                }
            }
            // After a capture is handled the preview is paused so no more frames arrive while the
            // request runs; the failure dialog's confirm button resumes it.
            pausePreview();
        }
        AppMethodBeat.o(10110);
        return null;
    }

    /**
     * 退出拍摄
     */
    private void cancelPreview() {
        // Shared by both back buttons and onKeyDown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39842, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(10113);
        // The camera preview stops before finishing, and finishCancel tells the launching scanner,
        // when one exists, that the user left without a result.
        cameraManager.stopPreview();
        if (scanner != null) {
            scanner.finishCancel();
        }
        finish();
        AppMethodBeat.o(10113);
    }

    /**
     * 调用ocr接口（旧版）
     */
    private void queryIDCardOCR(String imgData, final String imgPath, final boolean forAlbum, final boolean showDialog) {
        // Sends the Base64 image to the identity-card OCR service. A reply is usable only when
        // resultCode is 0 and both name and idCardNo are filled. A usable reply goes to
        // scanner.finishIDCardOCR; an unusable one falls back to queryNewOCR with the saved file;
        // a network error goes to onOCRFailed(showDialog).
        if (PatchProxy.proxy(new Object[]{imgData, imgPath, new Byte(forAlbum ? (byte) 1 : (byte) 0), new Byte(showDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39843, new Class[]{String.class, String.class, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(10114);
        Map<String, String> params = new HashMap<String, String>();
        params.put("image", imgData);
        CTHTTPRequest<DoOCR.IDCardOCRResponse> request = CTHTTPRequest.buildHTTPRequest("https://m.travel.example/restapi/soa2/16169/DoOCRFromImg", params, DoOCR.IDCardOCRResponse.class);
        CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_idcard_start");
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<DoOCR.IDCardOCRResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onError(CTHTTPError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 39861, new Class[]{CTHTTPError.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(10088);
                // On a network error the loading dialog is removed here. In the reply path it
                // stays up for the fallback, whose own callbacks remove it.
                CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("errorCode", String.valueOf(error.statusCode));
                properties.put("errorMessage", error.exception.getMessage());
                CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_idcard_failed", properties);
                onOCRFailed(showDialog);
                AppMethodBeat.o(10088);
            }

            public void onResponse(CTHTTPResponse<DoOCR.IDCardOCRResponse> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 39860, new Class[]{CTHTTPResponse.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(10086);
                DoOCR.IDCardOCRResponse responseBean = response.responseBean;
                // Example: resultCode 0 with name filled but idCardNo empty still counts as a
                // failure and triggers the fallback.
                if (responseBean == null || responseBean.result == null
                        || responseBean.result.resultCode != 0
                        || TextUtils.isEmpty(responseBean.name)
                        || TextUtils.isEmpty(responseBean.idCardNo)) {
                    Map<String, String> properties = new HashMap<String, String>();
                    // Fields are logged only when both the bean and its result exist; a null body
                    // logs an empty map.
                    if (responseBean != null && responseBean.result != null) {
                        properties.put("name", responseBean.name);
                        properties.put("idCardNo", responseBean.idCardNo);
                        properties.put("errorCode", String.valueOf(responseBean.result.resultCode));
                        properties.put("errorMessage", responseBean.result.errMessage);
                    }
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_idcard_failed_old", properties);
                    // The fallback needs the image file on disk, because queryNewOCR uploads by
                    // path.
                    if (new File(imgPath).exists()) {
                        queryNewOCR(imgPath, forAlbum); // 旧版ocr查询失败，调用新版
                    }
                } else {
                    // The bean is flattened into one JSONObject that is both logged and passed to
                    // the scanner.
                    JSONObject ocrResultMsg = DoOCR.IDCardOCRResponse.optJSONObject(responseBean);
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_idcard_success", ocrResultMsg);
                    scanner.finishIDCardOCR(ocrResultMsg);
                    finish();
                }
                AppMethodBeat.o(10086);
            }
        });
        AppMethodBeat.o(10114);
    }

    /**
     * 调用ocr接口（旧版）
     */
    private void queryPassportOCR(String imgData, final String imgPath, final boolean forAlbum, final boolean showDialog) {
        // Same flow as queryIDCardOCR, for passports. A reply is usable when resultCode is 0,
        // cardNo is filled, and both enFirstName and enLastName are filled. Either failed check
        // calls queryNewOCR with the same path and flag; a network error uses
        // onOCRFailed(showDialog).
        if (PatchProxy.proxy(new Object[]{imgData, imgPath, new Byte(forAlbum ? (byte) 1 : (byte) 0), new Byte(showDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39844, new Class[]{String.class, String.class, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(10116);
        Map<String, String> params = new HashMap<String, String>();
        params.put("image", imgData);
        CTHTTPRequest<DoOCR.PassportOCRResponse> request = CTHTTPRequest.buildHTTPRequest("https://m.travel.example/restapi/soa2/14227/doOCRPassportFromImg", params, DoOCR.PassportOCRResponse.class);
        CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_start");
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<DoOCR.PassportOCRResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onError(CTHTTPError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 39863, new Class[]{CTHTTPError.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(10093);
                CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("errorCode", String.valueOf(error.statusCode));
                properties.put("errorMessage", error.exception.getMessage());
                CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_failed_old", properties);
                onOCRFailed(showDialog);
                AppMethodBeat.o(10093);
            }

            public void onResponse(CTHTTPResponse<DoOCR.PassportOCRResponse> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 39862, new Class[]{CTHTTPResponse.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(10091);
                DoOCR.PassportOCRResponse responseBean = response.responseBean;
                // The first check covers a missing body or result, a nonzero code, or an empty
                // cardNo.
                if (responseBean == null || responseBean.result == null
                        || responseBean.result.resultCode != 0
                        || (TextUtils.isEmpty(responseBean.cardNo))) {
                    Map<String, String> properties = new HashMap<String, String>();
                    if (responseBean != null && responseBean.result != null) {
                        properties.put("errorCode", String.valueOf(responseBean.result.resultCode));
                        properties.put("errorMessage", responseBean.result.errMessage);
                    }
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_failed_old", properties);
                    queryNewOCR(imgPath, forAlbum);// 旧版ocr查询失败，调用新版
                } else if (TextUtils.isEmpty(responseBean.enFirstName) || TextUtils.isEmpty(responseBean.enLastName)) {
                    Map<String, String> properties = new HashMap<String, String>();
                    if (responseBean.result != null) {
                        properties.put("errorCode", String.valueOf(responseBean.result.resultCode));
                        properties.put("errorMessage", responseBean.result.errMessage);
                    }
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_failed_old", properties);
                    queryNewOCR(imgPath, forAlbum); // 旧版ocr查询失败，调用新版
                } else {
                    // Success passes the flattened bean to finishPassportOCR and closes the
                    // activity.
                    JSONObject ocrResultMsg = DoOCR.PassportOCRResponse.optJSONObject(responseBean);
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_success", ocrResultMsg);
                    scanner.finishPassportOCR(ocrResultMsg);
                    finish();
                }
                AppMethodBeat.o(10091);
            }
        });
        AppMethodBeat.o(10116);
    }

    /**
     * 证件识别接口（新版）
     */
    private void queryNewOCR(String path, final boolean forAlbum) {
        // Uploads the image at path, then asks a recognition service about the uploaded file's
        // remote path, with a certificateType taken from mCardType. The reply's "Response" string
        // goes to onNewIDCardResponse for type 0 and to onNewPassPort for types 1 and 2. An upload
        // failure, an empty reply or a network error each end in the failure dialog.
        if (PatchProxy.proxy(new Object[]{path, new Byte(forAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39846, new Class[]{String.class, Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(10119);
        List<String> pictures = new ArrayList<String>();
        pictures.add(path);
        // startTime is a field so onNewPassPort can log the total time. start is a final copy for
        // the upload callback, because a later call here overwrites the field.
        startTime = System.currentTimeMillis();
        final long start = startTime;
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("ocrType", "" + mCardType);
        properties.put("shootingStyle", forAlbum ? "album" : "camera");
        CtripActionLogUtil.logDevTrace("o_corp_intl_ocrscan_start", properties);

        // A one-item list is uploaded under the tag "OCR". process drives the OCR flow, while
        // complete only logs.
        BusinessFileUploader.getInstance().uploadImage(pictures, "OCR", new CTIMFileUploadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void process(UploadResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 39864, new Class[]{UploadResult.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(10099);
                // An upload counts as done only with a non-empty remoteFilePath; anything else
                // takes the failure branch below.
                if (result != null && result.remoteFilePath != null && result.remoteFilePath.length() > 0) {
                    LogUtil.d("==UploadResult", new Gson().toJson(result));
                    // 调用ocr
                    Map<String, String> map = new HashMap<>();
                    map.put("imageUrl", result.remoteFilePath);
                    // Type 0 asks for IDENTITY_CARD; type 1 and every other value, including 2,
                    // ask for PASSPORT.
                    if (mCardType == 0) map.put("certificateType", "IDENTITY_CARD");
                    else if (mCardType == 1) map.put("certificateType", "PASSPORT");
                    else map.put("certificateType", "PASSPORT");
                    // The recognition request goes through HttpUtils.requestRestApi with the map
                    // above. Both of its callbacks remove the loading dialog before anything else.
                    HttpUtils.requestRestApi("31900", "aiPlatform", map, new CTHTTPCallback<JSONObject>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(CTHTTPResponse<JSONObject> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 39866, new Class[]{CTHTTPResponse.class}).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(10095);
                            CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                            // The body is a JSONObject. "Response" holds the recognition result as
                            // a JSON string that Gson parses later, and "RID" is used only in
                            // logs. optString returns an empty string for a missing key, and the
                            // handlers treat that as empty data.
                            if (response != null && response.responseBean != null) {
                                String responseJson = response.responseBean.optString("Response");
                                String rid = response.responseBean.optString("RID");
                                if (mCardType == 0) onNewIDCardResponse(responseJson, forAlbum);
                                else if (mCardType == 1) onNewPassPort(responseJson, forAlbum, rid);
                                else if (mCardType == 2) onNewPassPort(responseJson, forAlbum, rid);
                            } else {
                                // A null response or body shows the failure dialog directly and
                                // logs the uploaded path for tracing.
                                showOCRFailedDialog();
                                Map<String, String> infoMap = new HashMap<>();
                                infoMap.put("status", "error");
                                infoMap.put("ocrType", mCardType + "");
                                infoMap.put("reason", "response.responseBean");
                                infoMap.put("imageUrl", result.remoteFilePath);
                                infoMap.put("shootingStyle", forAlbum ? "album" : "camera");
                                CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_statics", infoMap);
                            }
                            AppMethodBeat.o(10095);
                        }

                        @Override
                        public void onError(CTHTTPError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 39867, new Class[]{CTHTTPError.class}).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(10097);
                            CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                            Map<String, String> map = new HashMap<>();
                            map.put("errorMessage", "证件失败数据空啦::" + error.statusCode);
                            map.put("ocrType", mCardType + "");
                            map.put("status", "ocrDataEmpty");
                            map.put("shootingStyle", forAlbum ? "album" : "camera");
                            CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_failed", map);
                            // A network error here always shows the dialog, whether the capture
                            // came from the camera or the album.
                            onOCRFailed(true);
                            AppMethodBeat.o(10097);
                        }
                    });
                    // This is logged as soon as the recognition request has been started, so
                    // "time" covers the upload, measured from start, and not the recognition
                    // reply.
                    Map<String, Object> mapCallBack = new HashMap<>();
                    mapCallBack.put("type", "upload");
                    mapCallBack.put("time", System.currentTimeMillis() - start);
                    CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_time_statis", mapCallBack);
                } else {
                    // The upload failed, so the loading dialog is removed, the event is logged and
                    // the failure dialog shows; the user resumes the preview from it.
                    CtripFragmentExchangeController.removeFragment(getSupportFragmentManager(), "scan_process_dialog");
                    Map<String, String> map = new HashMap<>();
                    map.put("errorMessage", "上传图片异常");
                    map.put("ocrType", mCardType + "");
                    map.put("status", "uploadFail");
                    map.put("shootingStyle", forAlbum ? "album" : "camera");
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_img_upload", map);
                    onOCRFailed(true);
                }
                AppMethodBeat.o(10099);
            }

            @Override
            public void complete(List<UploadResult> results) {
                if (PatchProxy.proxy(new Object[]{results}, this, changeQuickRedirect, false, 39865, new Class[]{List.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(10100);
                // Only logs the serialized upload results; the OCR flow is driven entirely by
                // process.
                Map<String, String> info = new HashMap<>();
                info.put("status", "complete");
                info.put("ocrType", mCardType + "");
                info.put("reason", new Gson().toJson(results));
                CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_statics", info);
                AppMethodBeat.o(10100);
            }
        });
        AppMethodBeat.o(10119);
    }

    /**
     * Parses the "Response" string into an OCRDataBean. The result is accepted when certificate
     * info exists and at least one of cardNo, localFirstName or localLastName is filled. Example:
     * cardNo empty and localFirstName filled is accepted; all three empty counts as a format
     * error, which is logged before onOCRFailed(true).
     */
    private void onNewIDCardResponse(String responseJson, boolean forAlbum) {
        if (PatchProxy.proxy(new Object[]{responseJson, new Byte(forAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39847, new Class[]{String.class, Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(10127);
        // An empty string, including the one optString returns for a missing key, shows the
        // failure dialog without parsing.
        if (TextUtils.isEmpty(responseJson)) {
            showOCRFailedDialog();
            Map<String, String> info = new HashMap<>();
            info.put("status", "ocrDataEmpty");
            info.put("ocrType", mCardType + "");
            info.put("reason", "data null");
            info.put("shootingStyle", forAlbum ? "album" : "camera");
            CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_time_statis", info);
        } else {
            OCRDataBean dataBean = new Gson().fromJson(responseJson, OCRDataBean.class);
            if (dataBean != null && dataBean.getCertificateInfo() != null && (
                    !TextUtils.isEmpty(dataBean.getCertificateInfo().cardNo)
                            || !TextUtils.isEmpty(dataBean.getCertificateInfo().localFirstName)
                            || !TextUtils.isEmpty(dataBean.getCertificateInfo().localLastName)
            )) {
                // The certificate info is flattened to the ID-card form, and errorMessageV2 is
                // added as a success marker before the object is passed on.
                JSONObject ocrResultMsg = CertificateImageOcrResponseVO.optIDJSONObject(dataBean.getCertificateInfo());
                try {
                    // JSONObject.put declares JSONException, hence the try; a failure only skips
                    // the marker.
                    if (ocrResultMsg != null) ocrResultMsg.put("errorMessageV2", "识别成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_idcard_success", ocrResultMsg);
                // Same scanner call as the Base64 ID-card path, followed by closing the activity.
                scanner.finishIDCardOCR(ocrResultMsg);
                finish();
            } else { // 格式异常
                // Only the non-empty fields are logged, plus a format-error marker.
                Map<String, String> properties = new HashMap<>();
                if (dataBean != null && dataBean.getCertificateInfo() != null) {
                    if (!TextUtils.isEmpty(dataBean.getCertificateInfo().cardNo))
                        properties.put("name", dataBean.getCertificateInfo().cardNo);
                    if (!TextUtils.isEmpty(dataBean.getCertificateInfo().localFirstName))
                        properties.put("localFirstName", dataBean.getCertificateInfo().localFirstName);
                    if (!TextUtils.isEmpty(dataBean.getCertificateInfo().localLastName))
                        properties.put("localLastName", dataBean.getCertificateInfo().localLastName);
                    properties.put("errorMessageV2", "格式异常");
                }
                CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_idcard_failed", properties);
                onOCRFailed(true);
            }
        }
        AppMethodBeat.o(10127);
    }

    /**
     * Handles types 1 and 2. It logs the time since startTime, then either an empty-data event or
     * the whole bean. A result is accepted when cardNo is filled and at least one of enFirstName
     * or enLastName is filled. mCardType is passed to the flattening call, and rid appears only in
     * the empty-data log.
     */
    private void onNewPassPort(String responseJson, boolean forAlbum, String rid) {
        if (PatchProxy.proxy(new Object[]{responseJson, new Byte(forAlbum ? (byte) 1 : (byte) 0), rid}, this, changeQuickRedirect, false, 39848, new Class[]{String.class, Boolean.TYPE, String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(10128);
        // Mirrors the ID-card empty check. No total time is logged on this branch, because the
        // timing event sits in the else below.
        if (TextUtils.isEmpty(responseJson)) {
            showOCRFailedDialog();
            Map<String, String> info = new HashMap<>();
            info.put("status", "ocrDataEmpty");
            info.put("ocrType", mCardType + "");
            info.put("reason", "data null");
            info.put("shootingStyle", forAlbum ? "album" : "camera");
            CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_time_statis", info);
        } else {
            OCRDataBean dataBean = new Gson().fromJson(responseJson, OCRDataBean.class);
            // Logged before any validation, so the total time is recorded for success and failure
            // alike.
            Map<String, Object> info = new HashMap<>();
            info.put("type", "all");
            info.put("ocrType", mCardType + "");
            info.put("shootingStyle", forAlbum ? "album" : "camera");
            // startTime is set when the upload starts, so this covers upload and recognition.
            info.put("time", System.currentTimeMillis() - startTime);
            CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_time_statis", info);
            // A null bean is logged here and then rejected by the check below, which ends in
            // onOCRFailed(true).
            if (dataBean == null) {
                // 数据空的情况
                Map<String, String> properties = new HashMap<>();
                properties.put("status", "ocrDataEmpty");
                properties.put("ocrType", mCardType + "");
                properties.put("type", "v1");
                properties.put("reason", "数据空啦" + rid);
                properties.put("shootingStyle", forAlbum ? "album" : "camera");
                CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_time_statis", properties);
            } else {
                Map<String, String> properties = new HashMap<>();
                properties.put("status", "error");
                properties.put("type", "v2");
                properties.put("ocrType", mCardType + "");
                properties.put("content", new Gson().toJson(dataBean));
                properties.put("shootingStyle", forAlbum ? "album" : "camera");
                CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_statics", properties);
            }
            // Example: cardNo filled, enFirstName empty and enLastName filled is accepted; cardNo
            // filled with both names empty fails; an empty cardNo fails whatever the names hold.
            if (dataBean != null && dataBean.getCertificateInfo() != null && !TextUtils.isEmpty(dataBean.getCertificateInfo().cardNo) // 护照上的证件号码
            ) {
                if (TextUtils.isEmpty(dataBean.getCertificateInfo().enFirstName) && TextUtils.isEmpty(dataBean.getCertificateInfo().enLastName)) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("errorMessage", "证件失败数据空啦");
                    properties.put("ocrType", mCardType + "");
                    properties.put("status", "ocrDataEmpty");
                    properties.put("shootingStyle", forAlbum ? "album" : "camera");
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_failed", properties);
                    onOCRFailed(true);
                } else {
                    // The certificate info, the nationality conversion result and mCardType are
                    // flattened into the object passed to finishForeignPassportOCR.
                    JSONObject ocrResultMsg = CertificateImageOcrResponseVO.optJSONObject(dataBean.getCertificateInfo(), dataBean.getNationalityCodeConvertResult(), mCardType);
                    CtripActionLogUtil.logDevTrace("o_corp_native_ocr_query_passport_success", ocrResultMsg);
                    scanner.finishForeignPassportOCR(ocrResultMsg);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("status", "error");
                    properties.put("shootingStyle", forAlbum ? "album" : "camera");
                    if (ocrResultMsg != null) properties.put("data", ocrResultMsg.toString());
                    CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_statics", properties);
                    // The activity closes only after the result and its log have been sent.
                    finish();
                }
            } else {
                Map<String, String> properties = new HashMap<>();
                properties.put("errorMessage", "证件失败数据空啦");
                properties.put("ocrType", mCardType + "");
                properties.put("status", "ocrDataEmpty");
                properties.put("type", "v3");
                properties.put("shootingStyle", forAlbum ? "album" : "camera");
                CtripActionLogUtil.logDevTrace("o_corp_h5_native_ocr_time_statis", properties);
                onOCRFailed(true);
            }
        }
        AppMethodBeat.o(10128);
    }

    /**
     * OCR识别失败的处理
     */
    private void onOCRFailed(boolean showDialog) {
        // showDialog true shows OCRFailedDialog and leaves the preview paused until the user
        // confirms. false logs a retry and restarts the preview at once without a message.
        if (PatchProxy.proxy(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39849, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(10129);
        if (showDialog) {
            showOCRFailedDialog();
        } else {
            CtripActionLogUtil.logDevTrace("o_corp_native_ocr_scan_retry", null);
            restartPreviewAfterDelay(0);
        }
        AppMethodBeat.o(10129);
    }

    /**
     * Adds the failure dialog unless one is already attached; its confirm button resumes the
     * preview and logs a retry. Callers reach it both directly and through onOCRFailed.
     */
    private void showOCRFailedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39850, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(10130);
        // isAdded prevents a second dialog when more than one failure arrives for the same
        // capture.
        if (ocrFailedDialog != null && ocrFailedDialog.isAdded()) {
            AppMethodBeat.o(10130);
            return;
        }
        ocrFailedDialog = new OCRFailedDialog();
        ocrFailedDialog.setOnDialogConfirm(new OCRFailedDialog.OnDialogConfirm() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39868, new Class[0]).isSupported) {
                    return;
                }
                AppMethodBeat.i(10102);
                CtripActionLogUtil.logDevTrace("c_corp_native_ocr_failed_dialog_iknown", null);
                resumePreview();
                CtripActionLogUtil.logDevTrace("o_corp_native_ocr_scan_retry", null);
                AppMethodBeat.o(10102);
            }
        });
        // commitAllowingStateLoss lets the dialog be added even when a network callback arrives
        // after the activity's state was saved, where a plain commit would throw
        // IllegalStateException.
        getSupportFragmentManager().beginTransaction().add(ocrFailedDialog, "ocrFailedDialog").commitAllowingStateLoss();
        AppMethodBeat.o(10130);
    }

    /**
     * Shows a progress dialog tagged "scan_process_dialog" with LOADING_OCR as its content. Each
     * reply or failure path removes it by that same tag.
     */
    private void showLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39845, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(10117);
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "scan_process_dialog");
        builder.setBackable(false).setSpaceable(false);
        builder.setDialogContext(LOADING_OCR);
        builder.setBussinessCancleable(false);
        CtripDialogManager.showDialogFragment(getSupportFragmentManager(), builder.creat(), null, this);
        AppMethodBeat.o(10117);
    }
}
