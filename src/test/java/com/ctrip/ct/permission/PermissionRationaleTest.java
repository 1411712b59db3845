/*
 * Robolectric tests for the permission helpers: rationale titles, texts and icons looked up by
 * permission type; media permission masks that change with the simulated API level; and a
 * permission request that must still answer its caller after the requesting activity is recreated.
 * The media test overwrites the static `Build.VERSION.SDK_INT` and puts the real value back in
 * `finally`. The request test captures what the shadow activity recorded and replays the system's
 * answer by hand into whichever activity instance exists at that point.
 */
package com.ctrip.ct.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.permission.dialog.CTPermissionTipInfoMode;

import com.ctrip.ct.ui.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRationaleTest {

    /**
     * Application from the Robolectric sandbox; its shadow is used to grant runtime permissions
     * during the tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rationaleTextsAndIconsByTypeAreInstalledAtStart() {
        // The camera tip must have exactly this title, this content text and the camera icon.
        // These are the values that are in place as soon as the app starts.
        CTPermissionTipInfoMode camera = CTPermissionHelper.getCTPermissionTipInfoMode(CTPermissionTipInfoMode.PermissionTypeEnum.CAMERA);
        assertEquals("相机权限", camera.getTitle());
        assertEquals("用于拍照、扫描证件和人脸识别", camera.getContent());
        assertEquals(R.drawable.common_permission_tip_camera_icon, camera.getIconRes());
        // The device-info type reuses the phone icon rather than having its own.
        assertEquals(R.drawable.common_permission_tip_phone_icon,
                CTPermissionHelper.getCTPermissionTipInfoMode(CTPermissionTipInfoMode.PermissionTypeEnum.DEVICE_INFO).getIconRes());

        // Type 66 maps to two rationale models, and the second one is the storage model.
        List<PermissionRationaleModel> models = CorpPermissionRationaleManager.INSTANCE.getRationaleModeByType(66);
        assertEquals(2, models.size());
        assertEquals("存储权限", models.get(1).title);
        // The names of the models for one type are joined with ", " in model order, so the camera
        // name comes before the storage name.
        assertEquals("相机权限, 存储权限", CorpPermissionRationaleManager.INSTANCE.getRationaleNameByType(66));
        // Looking a title up by permission name, rather than by type, returns the "permission
        // turned off, go to settings" prompt.
        assertEquals("您已关闭相机权限，请前往系统设置开启", CorpPermissionRationaleManager.INSTANCE.getRationaleTitleByType("相机权限"));
        // A type with no rationale title gives an empty string, not null.
        assertEquals("", CorpPermissionRationaleManager.INSTANCE.getRationaleTitle(3));
    }

    @Test
    public void mediaMasksByApiLevel() {
        // Keeps the real level so that `finally` can restore it even if an assertion fails part
        // way through.
        int sdk = Build.VERSION.SDK_INT;
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
            // At API 30 the image type is the plain value 3 and not one of the READ_MEDIA_* masks.
            assertEquals(3, GranularMediaPermissionUtils.getImagePermissionType());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
            // At API 33 the file type is images, video and audio combined with bitwise OR.
            assertEquals(PermissionConstants.PermissionType.READ_MEDIA_IMAGES | PermissionConstants.PermissionType.READ_MEDIA_VIDEO
                    | PermissionConstants.PermissionType.READ_MEDIA_AUDIO, GranularMediaPermissionUtils.getFilePermissionType());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
            // From API 34 the image type also includes partial (user-selected) photo access.
            assertEquals(PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED | PermissionConstants.PermissionType.READ_MEDIA_IMAGES,
                    GranularMediaPermissionUtils.getImagePermissionType());
            // Only partial photo access is granted here. The combined image-and-camera type must
            // then be user-selected plus camera, and the check must stay false until the camera is
            // granted too.
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            assertEquals(PermissionConstants.PermissionType.READ_MEDIA_VISUAL_USER_SELECTED | PermissionConstants.PermissionType.CAMERA,
                    GranularMediaPermissionUtils.getImageAndCameraPermissionType());
            assertFalse(GranularMediaPermissionUtils.checkImageAndCameraPermissions());
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            assertTrue(GranularMediaPermissionUtils.checkImageAndCameraPermissions());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void requestPendingWhileTheScreenIsRecreatedStillAnswersTheCaller() {
        // `setup()` takes the activity through create, start and resume, so it can host the
        // request.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        List<Boolean> answers = new ArrayList<>();
        // The callback records only the granted flag, which lets the test count how many answers
        // arrive and what they were.
        PermissionUtil.requestPermissions(home.get(), PermissionConstants.PermissionType.CAMERA, 0,
                (granted, denied) -> answers.add(granted));
        // Captures the request code and permission list that the shadow recorded, so the same
        // answer can be delivered after recreation.
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();

        // the device turns while the system dialog shows; the user then allows the camera
        home.recreate();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // `home.get()` now returns the recreated instance. A grant result of 0 is
        // `PERMISSION_GRANTED`.
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        // Callbacks may be posted to the main looper, so it is drained before the answers are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer, `true`: the answer was neither lost nor delivered twice across
        // recreation.
        assertEquals(List.of(true), answers);

        // the screen is reclaimed in the background while the system asks: the request has no one
        // left to answer and closes
        ActivityController<HomeActivity> other = Robolectric.buildActivity(HomeActivity.class).setup();
        PermissionUtil.requestPermissions(other.get(), PermissionConstants.PermissionType.READ_MEDIA_AUDIO, 0,
                (granted, denied) -> answers.add(granted));
        asked = shadowOf(other.get()).getLastRequestedPermission();
        // Saves state and then fully destroys the activity. A new instance built from that bundle
        // stands in for one restored after it was reclaimed.
        Bundle saved = new Bundle();
        other.saveInstanceState(saved).pause().stop().destroy();
        HomeActivity restored = Robolectric.buildActivity(HomeActivity.class).setup(saved).get();
        // A grant result of -1 is `PERMISSION_DENIED`.
        restored.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        // The helper fragment tagged "permission_request" must be gone after the orphaned answer
        // arrives.
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("permission_request"));
        // The list is unchanged, so the second request's callback never ran.
        assertEquals(List.of(true), answers);
    }
}
