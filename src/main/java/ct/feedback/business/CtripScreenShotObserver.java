/*
 * Watches a media content URI and, when a change looks like a fresh screenshot, shows a feedback
 * dialog over the current activity. onChange gates on the boot-permission flag and the image-read
 * permission. With permission, handleFile runs off the main thread, resolves and filters the file
 * path in getFilePath, and posts it to ShotScreenHandler. The handler asks the current web page
 * for its page info, builds a PageModel and opens the v1 or v2 dialog. Without permission,
 * showDialogV2 opens the v2 dialog with the raw URI. Both paths share the mDialog and dialogV2
 * fields; a dialog that is already showing blocks a new one, and destroyDialog dismisses them.
 */
package ct.feedback.business;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ctrip.ct.common.corp.listener.IWebFragmentListener;
import com.ctrip.ct.common.corp.mobileconfig.CorpFeedBackModelConfig;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.JsonUtils;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.permission.PermissionConstants;
import com.ctrip.ct.permission.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ct.feedback.model.PageModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 截屏监听
 */
public class CtripScreenShotObserver extends ContentObserver {
    /**
     * Used only in getFilePath, to reach the ContentResolver.
     */
    private Context mContext;
    /**
     * The v1 dialog; the nested handler reads and writes it through the static getDialog and
     * setDialog.
     */
    private CtripScreenShotDialog mDialog;
    /**
     * Public so the static nested handler can assign it as well as showDialogV2; a showing
     * instance blocks both from creating another.
     */
    public CtripScreenShotDialogV2 dialogV2;

    /**
     * The no-argument Handler binds change callbacks to the looper of the constructing thread, so
     * this thread must have one; the mHandler initializer runs here too and uses the same looper.
     */
    public CtripScreenShotObserver(Context context) {
        super(new Handler());
        this.mContext = context;
    }

    /**
     * ShotScreenHandler 使用静态内部类防止内存泄漏
     */
    public static class ShotScreenHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so a posted message does not keep the observer alive; every access to the
         * observer's dialog fields goes through get().
         */
        public WeakReference<CtripScreenShotObserver> observerRef;

        public ShotScreenHandler(CtripScreenShotObserver observer) {
            observerRef = new WeakReference<>(observer);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Reads the FILE_PATH that handleFile put in the bundle. On a web page it captures the
            // page URL first, then builds the model inside the page-info callback, so the dialog
            // opens only when that callback fires.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13389, new Class[]{Message.class}).isSupported) {
                return;
            }
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null) {
                final String filePath = data.getString("FILE_PATH");
                Fragment fragment = CorpActivityNavigator.getInstance().currentView();
                if (fragment instanceof IWebFragmentListener) {
                    IWebFragmentListener webFragmentListener = (IWebFragmentListener) fragment;
                    final String url = webFragmentListener.getUrl();
                    getPageInfo(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // An empty reply or the text "null" counts as no page info: the model
                            // then carries only the URL.
                            if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                                PageModel model = JsonUtils.fromJson(value, PageModel.class);
                                model.setPageUrl(url);
                                showDialog(filePath, model);
                            } else {
                                PageModel model = new PageModel();
                                model.setPageUrl(url);
                                showDialog(filePath, model);
                            }
                        }
                    });
                } else {
                    // A non-web page gets an empty model with no URL.
                    showDialog(filePath, new PageModel());
                }
            }
        }

        private void showDialog(String filePath, PageModel model) {
            if (PatchProxy.proxy(new Object[]{filePath, model}, this, changeQuickRedirect, false, 13386, new Class[]{String.class, PageModel.class}).isSupported) {
                return;
            }
            // supportNewStyle wins over h5_feedback_url. If it is not TRUE and the URL is empty,
            // no dialog opens, but the trace is still logged with an empty map.
            // Boolean.TRUE.equals also treats a null flag as false.
            HashMap<String, Object> logMap = new HashMap<>();
            if (Boolean.TRUE.equals(CorpFeedBackModelConfig.supportNewStyle)) {
                logMap.put("style", "v2");
                showDialogV2Inner(filePath, model);
            } else if (!TextUtils.isEmpty(CorpFeedBackModelConfig.h5_feedback_url)) {
                logMap.put("style", "v1");
                showDialogV1Inner(filePath, model);
            }
            CtripActionLogUtil.logDevTrace("o_corp_native_feedback_type_statics", logMap);
        }

        private void showDialogV1Inner(String filePath, PageModel model) {
            if (PatchProxy.proxy(new Object[]{filePath, model}, this, changeQuickRedirect, false, 13388, new Class[]{String.class, PageModel.class}).isSupported) {
                return;
            }
            try {
                // A v1 dialog already on screen swallows later screenshots instead of stacking a
                // second dialog.
                if (getDialog(observerRef.get()) != null && getDialog(observerRef.get()).isShowing()) return;
                // Decoding a large image can throw OutOfMemoryError, an Error rather than an
                // Exception, hence the separate catch. Either catch ends the method without
                // showing a dialog.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                setDialog(observerRef.get(), new CtripScreenShotDialog(CorpActivityNavigator.getInstance().currentActivity(), filePath, model));
                getDialog(observerRef.get()).setBitmap(bitmap);
                getDialog(observerRef.get()).show();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {

            }
        }

        private void showDialogV2Inner(String filePath, PageModel model) {
            if (PatchProxy.proxy(new Object[]{filePath, model}, this, changeQuickRedirect, false, 13387, new Class[]{String.class, PageModel.class}).isSupported) {
                return;
            }
            try {
                if (observerRef.get().dialogV2 != null && observerRef.get().dialogV2.isShowing())
                    return;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                observerRef.get().dialogV2 = new CtripScreenShotDialogV2(CorpActivityNavigator.getInstance().currentActivity(), filePath, model);
                observerRef.get().dialogV2.setBitmap(bitmap);
                observerRef.get().dialogV2.show();
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike v1, a v2 failure is reported under the same trace name, with the
                // exception text under "error".
                HashMap<String, Object> logMap = new HashMap<>();
                logMap.put("error", e.toString());
                CtripActionLogUtil.logDevTrace("o_corp_native_feedback_type_statics", logMap);
            } catch (OutOfMemoryError e) {

            }
        }

        private void getPageInfo(ValueCallback callback) {
            if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 13390, new Class[]{ValueCallback.class}).isSupported) {
                return;
            }
            // If there is no current web view, the callback is never called, so the web branch of
            // handleMessage shows nothing.
            IWebFragmentListener webFragment = CorpActivityNavigator.getInstance().currentWebView();
            if (webFragment != null) {
                String js = "window.evaluateJavascript(\"getPageID\")";
                webFragment.executeJS(js, callback);
            }
        }
    }

    /**
     * 处理截屏，间接获取文件路径
     *
     * @param uri 截屏地址
     */
    private void handleFile(Uri uri) {
        // Runs on a background thread because it queries the ContentResolver and the file system.
        // An empty path drops the event. Otherwise the path is posted to mHandler, so the dialog
        // work runs on the observer's looper thread.
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 13379, new Class[]{Uri.class}).isSupported) {
            return;
        }
        String filePath = getFilePath(uri);
        if (TextUtils.isEmpty(filePath)) return;
        Bundle bundle = new Bundle();
        bundle.putString("FILE_PATH", filePath);
        Message message = new Message();
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    private Handler mHandler = new ShotScreenHandler(this);

    /**
     * Each dialog is dismissed only if showing, and its field is cleared only after a successful
     * dismiss. A dialog that exists but is hidden stays referenced.
     */
    public void destroyDialog() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13383, new Class[]{}).isSupported) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (dialogV2 != null && dialogV2.isShowing()) {
            try {
                dialogV2.dismiss();
                dialogV2 = null;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeQuickRedirect, false, 13377, new Class[]{boolean.class, Uri.class}).isSupported) {
            return;
        }
        super.onChange(selfChange, uri);
        // Returns before any logging when boot permissions were not granted.
        if (!FoundationConfig.isBootPermissionGranted) return;
        HashMap<String, Object> logMap = new HashMap<>();
        // API 33 and above checks READ_MEDIA_IMAGES; older versions check READ_EXTERNAL_STORAGE.
        boolean checkPermission = PermissionUtil.checkPermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionConstants.PermissionType.READ_MEDIA_IMAGES : PermissionConstants.PermissionType.READ_EXTERNAL_STORAGE);
        if (checkPermission) {
            ThreadUtils.runOnBackgroundThread(() -> {
                handleFile(uri);
            });
        } else {
            // Without read permission no file path can be resolved, so only the new style gets a
            // dialog, built from the URI; the old style shows nothing.
            if (Boolean.TRUE.equals(CorpFeedBackModelConfig.supportNewStyle)) {
                showDialogV2(uri);
                logMap.put("isNew", true);
            }
        }
        // Logged for every event past the boot check; isNew appears only when the permission-less
        // v2 dialog was opened.
        logMap.put("storagePermission", checkPermission);
        CtripActionLogUtil.logDevTrace("o_screen_shot_happend", logMap);
    }

    /**
     * 从uri获取path
     */
    private String getFilePath(Uri uri) {
        // Returns null unless every filter passes. The file must exist with SIZE > 0, and a second
        // query by exact _data path must find a row. When enabled, the DATE_TAKEN times must match
        // and be recent. The path must name a screenshot and must not contain "_ctrip_logo".
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 13380, new Class[]{Uri.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;
        Cursor synCursor = null;
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the last row of the notified URI is examined.
                if (!cursor.moveToLast()) return null;
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String filePath = cursor.getString(dataIndex);
                int sizeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                int fileSize = cursor.getInt(sizeIndex);
                File file = new File(filePath);
                if (file.exists() && fileSize > 0) {
                    // Re-queries the same URI filtered by _data equal to the path, so the matching
                    // row can be compared with the last row.
                    synCursor = cr.query(uri, null, "_data=?", new String[]{filePath}, null);
                    if (synCursor == null || synCursor.getCount() <= 0 || !synCursor.moveToFirst())
                        return null;
                    if (Boolean.TRUE.equals(CorpFeedBackModelConfig.enableReturnRollBackImageTime)) {
                        // Both cursors must report the same DATE_TAKEN, and it must pass
                        // isNowImage. A screenshot taken 30 seconds ago is rejected even when both
                        // values match.
                        Long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN));
                        long synDateTaken = synCursor.getLong(synCursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN));
                        if (!(Long.valueOf(synDateTaken).equals(dateTaken) && isNowImage(synDateTaken))) {
                            return null;
                        }
                    }
                    // The path must contain "Screenshot" or "截屏", e.g.
                    // ".../Screenshots/Screenshot_x.png" passes, ".../Camera/IMG_1.jpg" does not.
                    if (!(filePath.contains("Screenshot") || filePath.contains("截屏"))
                    ) {
                        return null;
                    }
                    if (filePath.contains("_ctrip_logo")) {
                        return null;
                    }
                    return filePath;
                }
            }
            return null;
        } catch (
                Exception e) {
            // Any query or column error ends in the null below; the finally block closes both
            // cursors, including on the early returns above.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (synCursor != null) synCursor.close();
        }
        return null;
    }

    private boolean isNowImage(long imageDateTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(imageDateTime)}, this, changeQuickRedirect, false, 13381, new Class[]{long.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Accepts a span of 0 to 10000 ms inclusive. With now 1,000,000 and taken 995,000, the
        // span is 5000, so it returns true. A taken time in the future gives a negative span, so
        // it returns false.
        Long now = System.currentTimeMillis();
        Long timeSpan = now - imageDateTime;
        return timeSpan >= 0 && timeSpan <= 10000;
    }

    /**
     * Same lookup as the handler's copy; used by showDialogV2. With no current web view the
     * callback never runs and no dialog opens.
     */
    private void getPageInfo(ValueCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 13378, new Class[]{ValueCallback.class}).isSupported) {
            return;
        }
        IWebFragmentListener webFragment = CorpActivityNavigator.getInstance().currentWebView();
        if (webFragment != null) {
            String js = "window.evaluateJavascript(\"getPageID\")";
            webFragment.executeJS(js, callback);
        }
    }


    private static final boolean useNewFeedBack = false;

    private void showDialogV2(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 13382, new Class[]{Uri.class}).isSupported) {
            return;
        }
        // This check happens before the asynchronous page-info call, so the dialog is created
        // later inside the callback.
        if (dialogV2 != null && dialogV2.isShowing()) return;
        Fragment fragment = CorpActivityNavigator.getInstance().currentView();
        if (fragment instanceof IWebFragmentListener) {
            IWebFragmentListener webFragmentListener = (IWebFragmentListener) fragment;
            final String url = webFragmentListener.getUrl();
            getPageInfo((ValueCallback<String>) value -> {
                if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                    PageModel model = JsonUtils.fromJson(value, PageModel.class);
                    model.setPageUrl(url);
                    // An empty file path plus setUri hands the dialog the screenshot URI instead
                    // of a readable file.
                    dialogV2 = new CtripScreenShotDialogV2(CorpActivityNavigator.getInstance().currentActivity(), "", model);
                    dialogV2.setUri(uri);
                    dialogV2.show();
                } else {
                    PageModel model = new PageModel();
                    model.setPageUrl(url);
                    dialogV2 = new CtripScreenShotDialogV2(CorpActivityNavigator.getInstance().currentActivity(), "", model);
                    dialogV2.setUri(uri);
                    dialogV2.show();
                }
            });
        } else {
            // A non-web page passes a null model, and this dialog alone is made non-cancelable by
            // back press or outside touch.
            dialogV2 = new CtripScreenShotDialogV2(CorpActivityNavigator.getInstance().currentActivity(), "", null);
            dialogV2.setUri(uri);
            dialogV2.setCancelable(false);
            dialogV2.setCanceledOnTouchOutside(false);
            dialogV2.show();
        }
    }

    /**
     *  get the field of CtripScreenShotObserver
     */
    public static CtripScreenShotDialog getDialog(CtripScreenShotObserver ctripScreenShotObserver) {
        // Static accessors let the nested handler read and replace mDialog through an observer
        // instance.
        return ctripScreenShotObserver.mDialog;
    }

    /**
     *  set the field of CtripScreenShotObserver
     */
    public static CtripScreenShotDialog setDialog(CtripScreenShotObserver ctripScreenShotObserver, CtripScreenShotDialog ctripScreenShotDialog) {
        return ctripScreenShotObserver.mDialog = ctripScreenShotDialog;
    }

    /**
     * Consulted at the head of each method: when the proxy reports isSupported, the method skips
     * its own body, and a method with a result returns the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
