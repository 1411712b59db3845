/*
 * Implements the IM bridge's permission helper by passing requests to CorpPermissionKit and
 * self-checks to PermissionUtils. The callback-based request methods wrap the caller's IM callback
 * or listener in an anonymous CTPermissionCallback. That wrapper turns the kit's PermissionResult
 * array into IM result objects or plain grant codes and relays errors with the captured
 * requestCode. The requesting methods that have a body return before reaching the kit when the
 * permission list is null or empty, so no callback fires for such requests. Each method with a
 * body first offers the call to PatchProxy and skips its own work when the proxy handles it.
 */
package ctrip.android.chat.helper.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.ctrip.ct.permission.CorpPermissionKit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.basebusiness.permission.CTPermissionHelper.CTPermissionCallback;
import ctrip.android.basebusiness.permission.CTPermissionHelper.PermissionResult;
import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.android.imbridge.callback.CTIMPermissionCallback;
import ctrip.android.imbridge.callback.CTIMPermissionListener;
import ctrip.android.imbridge.helper.CTIMPermissionHelper;
import ctrip.android.imbridge.model.permission.CTIMPermissionResult;

import java.util.ArrayList;
import java.util.List;

public class ChatPermissionHelper extends CTIMPermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, boolean useSystemDialog,
                                   String useSystemDialogTitle, String useSystemDialogMsg,
                                   CTIMPermissionCallback permissionCallback) {
    }

    @Override
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, boolean useSystemDialog,
                                   final CTIMPermissionCallback permissionCallback) {
        // The boolean is boxed as a Byte (1 for true, 0 for false) to fill the Object[] given to
        // PatchProxy, while the matching Class[] entry still says Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), permissions, new Byte(useSystemDialog ? (byte) 1 : 0), permissionCallback}, this, changeQuickRedirect, false, 19690, new Class[]{Activity.class, Integer.TYPE, String[].class, Boolean.TYPE, CTIMPermissionCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(226);
        // An empty request is dropped without any callback, and the exit mark is still emitted
        // before returning so the trace marks stay paired.
        if (permissions == null || permissions.length == 0) {
            AppMethodBeat.o(226);
            return;
        }
        // requestCode is captured by this wrapper, so every reply to the IM callback carries the
        // caller's code even though the kit never sees it.
        CorpPermissionKit.requestPermissions(new CTPermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionCallback(String[] requestedPermissions, PermissionResult[] permissionResults) {
                if (PatchProxy.proxy(new Object[]{requestedPermissions, permissionResults}, this, changeQuickRedirect, false, 19694, new Class[]{String[].class, PermissionResult[].class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(230);
                // When there is no callback or the kit delivers a null result array, the reply
                // ends without notifying anyone.
                if (permissionCallback == null || permissionResults == null) {
                    AppMethodBeat.o(230);
                    return;
                }
                List<CTIMPermissionResult> imPermissionResultList = new ArrayList<>();
                for (PermissionResult result : permissionResults) {
                    // Null entries are dropped, so the result array can be shorter than
                    // requestedPermissions and positions stop lining up. For example,
                    // requestedPermissions [A, B] with results [null, r] yields one result, which
                    // sits beside A.
                    if (result != null) {
                        // Each surviving entry keeps its grantResult and foreverDenied values in
                        // the kit's order.
                        imPermissionResultList.add(new CTIMPermissionResult(result.grantResult, result.foreverDenied));
                    }
                }
                // toArray sizes the output from the list, so an input made entirely of null
                // entries yields an empty array rather than null.
                permissionCallback.onPermissionCallback(requestCode, requestedPermissions, imPermissionResultList.toArray(new CTIMPermissionResult[0]));
                AppMethodBeat.o(230);
            }

            @Override
            public void onPermissionsError(String errorMessage, String[] requestedPermissions, @Nullable PermissionResult[] permissionResults) {
                if (PatchProxy.proxy(new Object[]{errorMessage, requestedPermissions, permissionResults}, this, changeQuickRedirect, false, 19695, new Class[]{String.class, String[].class, PermissionResult[].class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(240);
                if (permissionCallback != null) {
                    // Whatever results the kit passed are replaced by null, so the IM callback
                    // gets only the code, the message and the requested permissions.
                    permissionCallback.onPermissionsError(requestCode, errorMessage, requestedPermissions, null);
                }
                AppMethodBeat.o(240);
            }
        }, true, permissions);
        AppMethodBeat.o(226);
    }

    @Override
    public void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), permissions}, this, changeQuickRedirect, false, 19692, new Class[]{Activity.class, Integer.TYPE, String[].class}).isSupported) {
            return;
        }
        AppMethodBeat.i(252);
        if (permissions == null || permissions.length == 0) {
            AppMethodBeat.o(252);
            return;
        }
        // Passing a null callback means the outcome of this request is never reported back to the
        // caller.
        CorpPermissionKit.requestPermissions(null, true, permissions);
        AppMethodBeat.o(252);
    }

    @Override
    public void checkAndRequestPermissions(Activity activity, int requestCode, final CTIMPermissionListener permissionListener, String... permissions) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), permissionListener, permissions}, this, changeQuickRedirect, false, 19691, new Class[]{Activity.class, Integer.TYPE, CTIMPermissionListener.class, String[].class}).isSupported) {
            return;
        }
        AppMethodBeat.i(245);
        if (permissions == null || permissions.length == 0) {
            AppMethodBeat.o(245);
            return;
        }
        // Unlike requestPermissions, this path gives the listener plain int grant codes and a
        // single granted-or-denied verdict instead of per-permission result objects.
        CorpPermissionKit.requestPermissions(new CTPermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionCallback(String[] requestedPermissions, PermissionResult[] permissionResults) {
                if (PatchProxy.proxy(new Object[]{requestedPermissions, permissionResults}, this, changeQuickRedirect, false, 19696, new Class[]{String[].class, PermissionResult[].class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(239);
                // When the listener or the result array is null, nothing is delivered and the
                // request ends silently.
                if (permissionListener == null || permissionResults == null) {
                    AppMethodBeat.o(239);
                    return;
                }
                List<Integer> grantResultList = new ArrayList<>();
                // This flag starts true, so results that are all null leave the list empty and
                // lead to onPermissionsGranted with an empty int array.
                boolean isAllGranted = true;
                for (PermissionResult result : permissionResults) {
                    if (result != null) {
                        grantResultList.add(result.grantResult);
                        // Any grantResult other than PERMISSION_GRANTED (0) marks the whole request
                        // as denied. For example, [0, -1, 0] leads to onPermissionsDenied with
                        // {0, -1, 0}.
                        if (isAllGranted && result.grantResult != PackageManager.PERMISSION_GRANTED) {
                            isAllGranted = false;
                        }
                    }
                }
                if (isAllGranted) {
                    // The stream unboxes the Integer list into the int[] the listener expects, and
                    // requestedPermissions is passed through unchanged.
                    permissionListener.onPermissionsGranted(requestCode, grantResultList.stream().mapToInt(Integer::intValue).toArray(), requestedPermissions);
                } else {
                    permissionListener.onPermissionsDenied(requestCode, grantResultList.stream().mapToInt(Integer::intValue).toArray(), requestedPermissions);
                }
                AppMethodBeat.o(239);
            }

            @Override
            public void onPermissionsError(String errorMessage, String[] requestedPermissions, @Nullable PermissionResult[] permissionResults) {
                if (PatchProxy.proxy(new Object[]{errorMessage, requestedPermissions, permissionResults}, this, changeQuickRedirect, false, 19697, new Class[]{String.class, String[].class, PermissionResult[].class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(248);
                if (permissionListener != null) {
                    // Errors reach the listener with an empty grant array, and the kit's results
                    // are not passed on.
                    permissionListener.onPermissionsError(requestCode, new int[0], errorMessage, requestedPermissions);
                }
                AppMethodBeat.o(248);
            }
        }, true, permissions);
        AppMethodBeat.o(245);
    }

    @Override
    public boolean hasSelfPermissions(Context context, String... permissions) {
        PatchProxyResult isSupport = PatchProxy.proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 19693, new Class[]{Context.class, String[].class});
        if (isSupport.isSupported) {
            return (Boolean) isSupport.result;
        }
        AppMethodBeat.i(259);
        // The answer comes directly from PermissionUtils for the given context and permissions.
        boolean hasPermission = PermissionUtils.hasSelfPermissions(context, permissions);
        AppMethodBeat.o(259);
        return hasPermission;
    }

}
