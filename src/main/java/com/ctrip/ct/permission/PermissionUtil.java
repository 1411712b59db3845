package com.ctrip.ct.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.common.corp.shark.CorpShark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.foundation.FoundationContextHolder;

/** Checks and requests system permissions by PermissionConstants.PermissionType masks. */
public class PermissionUtil {

    private static final int[] BITS = {PermissionConstants.PermissionType.READ_EXTERNAL_STORAGE,
            PermissionConstants.PermissionType.WRITE_EXTERNAL_STORAGE, PermissionConstants.PermissionType.CAMERA,
            PermissionConstants.PermissionType.READ_MEDIA_IMAGES, PermissionConstants.PermissionType.READ_MEDIA_VIDEO,
            PermissionConstants.PermissionType.READ_MEDIA_AUDIO, PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED};
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};

    static List<String> permissionsOf(int typeMask) {
        List<String> permissions = new ArrayList<>();
        for (int i = 0; i < BITS.length; i++) {
            if ((typeMask & BITS[i]) != 0) {
                permissions.add(PERMISSIONS[i]);
            }
        }
        return permissions;
    }

    private static Context context() {
        return FoundationContextHolder.getContext();
    }

    public static boolean checkPermission(String permission) {
        return context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every permission of the mask is granted. */
    public static boolean checkPermission(int typeMask) {
        return denied(permissionsOf(typeMask)).isEmpty();
    }

    public static boolean isLocationAccessible() {
        return checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) || checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The permission texts (titles, rationales, tips) by key. */
    public static String getPermissionShark(String key) {
        return CorpShark.getString(key);
    }

    private static List<String> denied(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                denied.add(permission);
            }
        }
        // Partial access (the photos and videos the user selected) answers for the full media
        // access asked together with it, as the masks' checks take it once it is held.
        if (permissions.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                && !denied.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            denied.removeAll(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO));
        }
        return denied;
    }

    /**
     * Asks the user for the mask's permissions that are not granted yet; the callback gets whether
     * all are granted and those denied. rationaleMask names the rationale texts of the request.
     * Request and callback run on the main thread, whichever thread asks (a page's plugin asks from
     * the web view's bridge thread).
     */
    public static void requestPermissions(Activity activity, int typeMask, int rationaleMask, IPermissionCallBack callBack) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> requestPermissions(activity, typeMask, rationaleMask, callBack));
            return;
        }
        List<String> permissions = permissionsOf(typeMask);
        List<String> denied = denied(permissions);
        if (denied.isEmpty() || !(activity instanceof FragmentActivity)) {
            callBack.onPermissionsGranted(denied.isEmpty(), denied);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callBack = callBack;
        // Kept with its permissions and callback when the screen is recreated (a turn of the
        // device) while the system asks, so that the answer still reaches the caller.
        fragment.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putStringArray("request", denied.toArray(new String[0]));
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_request").commitNowAllowingStateLoss();
    }

    /** Headless fragment that asks the system and hands the answer on once. */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        IPermissionCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(requireArguments().getStringArray("request"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment restored after its screen was reclaimed has neither list nor callback.
            if (callBack != null) {
                List<String> denied = denied(permissions);
                callBack.onPermissionsGranted(denied.isEmpty(), denied);
            }
        }
    }
}
