/*
 * Picks the permission bit set to check or request for audio, video, images, images with video,
 * files in general, and images with camera. The choice depends on the Android version and, from
 * Android 14 on, on which media permissions are already granted. Each kind has a get method that
 * computes the value, and its check and request methods pass that value to PermissionUtil.
 * Requests always carry rationale type 64, the storage case in CorpPermissionRationaleManager,
 * except images with camera, which uses 66. Below Android 13 every getter except the camera one
 * returns the fixed type 3. The getters read the current grant state, so the type is recomputed on
 * each call.
 */
package com.ctrip.ct.permission

import android.app.Activity
import android.os.Build

object GranularMediaPermissionUtils {

    @JvmStatic
    fun getAudioPermissionType(): Int {
        // From Android 13 the audio-specific bit is used; earlier versions use the fixed type 3.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionConstants.PermissionType.READ_MEDIA_AUDIO
        } else {
            3
        }
    }

    @JvmStatic
    fun checkAudioPermissions(): Boolean {
        // The check uses the same version-dependent type as the request, so both agree on which
        // permissions count.
        return PermissionUtil.checkPermission(getAudioPermissionType())
    }

    @JvmStatic
    fun requestAudioPermissions(activity: Activity?, callBack: IPermissionCallBack) {
        PermissionUtil.requestPermissions(activity, getAudioPermissionType(), 64, callBack)
    }

    @JvmStatic
    fun getVideoPermissionType(): Int {
        // From Android 14 a user may grant only selected photos and videos. Full video access,
        // when already held, is reported alone; otherwise an existing partial grant counts. If
        // neither is held, both bits are returned together. Example: with only
        // READ_MEDIA_VISUAL_USER_SELECTED granted, the second branch returns that bit alone.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VIDEO)) {
                PermissionConstants.PermissionType.READ_MEDIA_VIDEO
            } else if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED
            } else {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED or PermissionConstants.PermissionType.READ_MEDIA_VIDEO
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionConstants.PermissionType.READ_MEDIA_VIDEO
        } else {
            3
        }
    }

    @JvmStatic
    fun checkVideoPermissions(): Boolean {
        return PermissionUtil.checkPermission(getVideoPermissionType())
    }

    @JvmStatic
    fun requestVideoPermissions(activity: Activity?, callBack: IPermissionCallBack) {
        PermissionUtil.requestPermissions(activity, getVideoPermissionType(), 64, callBack)
    }

    @JvmStatic
    fun getImagePermissionType(): Int {
        // Makes the same decision as for video, with images in place of video.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_IMAGES)) {
                PermissionConstants.PermissionType.READ_MEDIA_IMAGES
            } else if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED
            } else {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED or PermissionConstants.PermissionType.READ_MEDIA_IMAGES
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionConstants.PermissionType.READ_MEDIA_IMAGES
        } else {
            3
        }
    }

    @JvmStatic
    fun checkImagePermissions(): Boolean {
        return PermissionUtil.checkPermission(getImagePermissionType())
    }

    @JvmStatic
    fun requestImagePermissions(activity: Activity?, callBack: IPermissionCallBack) {
        PermissionUtil.requestPermissions(activity, getImagePermissionType(), 64, callBack)
    }

    @JvmStatic
    fun getImageAndVideoPermissionType(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Full access to either images or video returns both full bits, only a partial grant
            // returns that bit, and with nothing granted all three bits are combined.
            if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_IMAGES)
                || PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VIDEO)) {
                PermissionConstants.PermissionType.READ_MEDIA_IMAGES or PermissionConstants.PermissionType.READ_MEDIA_VIDEO
            } else if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED
            } else {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED or PermissionConstants.PermissionType.READ_MEDIA_IMAGES or PermissionConstants.PermissionType.READ_MEDIA_VIDEO
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionConstants.PermissionType.READ_MEDIA_IMAGES or PermissionConstants.PermissionType.READ_MEDIA_VIDEO
        } else {
            3
        }
    }

    @JvmStatic
    fun checkImageAndVideoPermissions(): Boolean {
        return PermissionUtil.checkPermission(getImageAndVideoPermissionType())
    }

    @JvmStatic
    fun requestImageAndVideoPermissions(activity: Activity?, callBack: IPermissionCallBack) {
        PermissionUtil.requestPermissions(activity, getImageAndVideoPermissionType(), 64, callBack)
    }

    @JvmStatic
    fun getFilePermissionType(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Once visual access is settled, by images and video both granted or by a partial
            // grant, only READ_MEDIA_AUDIO remains. Branch order matters: a partial grant wins
            // over a lone images or video grant. With only images granted, the partial, video and
            // audio bits are returned; with only video, the partial, images and audio bits; with
            // none, all four.
            if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_IMAGES)
                && PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VIDEO)) {
                PermissionConstants.PermissionType.READ_MEDIA_AUDIO
            } else if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                PermissionConstants.PermissionType.READ_MEDIA_AUDIO
            } else if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_IMAGES)) {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED or PermissionConstants.PermissionType.READ_MEDIA_VIDEO or PermissionConstants.PermissionType.READ_MEDIA_AUDIO
            } else if (PermissionUtil.checkPermission(android.Manifest.permission.READ_MEDIA_VIDEO)) {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED or PermissionConstants.PermissionType.READ_MEDIA_IMAGES or PermissionConstants.PermissionType.READ_MEDIA_AUDIO
            } else {
                PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED or PermissionConstants.PermissionType.READ_MEDIA_IMAGES or PermissionConstants.PermissionType.READ_MEDIA_VIDEO or PermissionConstants.PermissionType.READ_MEDIA_AUDIO
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 has no partial grant, so the three full media bits are combined.
            PermissionConstants.PermissionType.READ_MEDIA_IMAGES or PermissionConstants.PermissionType.READ_MEDIA_VIDEO or PermissionConstants.PermissionType.READ_MEDIA_AUDIO
        } else {
            3
        }
    }

    @JvmStatic
    fun checkFilePermissions(): Boolean {
        return PermissionUtil.checkPermission(getFilePermissionType())
    }

    @JvmStatic
    fun requestFilePermissions(activity: Activity?, callBack: IPermissionCallBack) {
        PermissionUtil.requestPermissions(activity, getFilePermissionType(), 64, callBack)
    }

    @JvmStatic
    fun getImageAndCameraPermissionType(): Int {
        // Adds the camera bit to whichever image type the version and grant state select.
        return getImagePermissionType() or PermissionConstants.PermissionType.CAMERA
    }

    @JvmStatic
    fun checkImageAndCameraPermissions(): Boolean {
        return PermissionUtil.checkPermission(getImageAndCameraPermissionType())
    }

    @JvmStatic
    fun requestImageAndCameraPermissions(activity: Activity?, callBack: IPermissionCallBack) {
        // 66 is 64 or 2, which are the storage and camera rationale types in
        // CorpPermissionRationaleManager, matching the two kinds requested.
        PermissionUtil.requestPermissions(activity, getImageAndCameraPermissionType(), 66, callBack)
    }

}
