/*
 * Exercises the permission helper and the VoIP helper as the IM chat uses them. Permission results
 * arrive through listener(), which appends one "outcome code results" entry per callback to
 * outcomes, so a single string comparison checks both order and content. The VoIP test seeds a
 * VoIPConfig entry, logs in, and then checks call support, a call attempt, a dial intent, and a
 * summary broadcast that is re-posted on EventBus to onEvent once this instance registers.
 * tearDown removes the config entry, logs out and unregisters from EventBus, because all of these
 * are process-wide.
 */
package ctrip.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ctrip.ct.config.IMSDKManager;
import com.ctrip.ct.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.callback.CTIMPermissionListener;
import ctrip.android.imbridge.helper.CTIMPermissionHelper;
import ctrip.android.imbridge.helper.CTIMVoIPHelper;
import ctrip.android.imbridge.model.permission.CTIMPermissionResult;
import ctrip.android.imbridge.model.voip.CTIMVoIPResult;
import ctrip.android.imbridge.model.voip.VoIPResultType;
import ctrip.android.imdomain.manager.ChatMessageManager;
import ctrip.android.imlib.sdk.config.IMSDKOptions;
import ctrip.android.imlib.sdk.login.IMLoginInfo;
import ctrip.android.imlib.sdk.model.IMCustomSysMessage;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** Runtime permissions and VoIP/phone calls as the IM chat screen asks for them. */
@RunWith(RobolectricTestRunner.class)
public class ChatPermissionAndVoIPTest {
    /**
     * Every listener created in a test appends to these lists. A new test instance per method
     * means each test starts with them empty.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final List<CTIMVoIPResult> posted = new ArrayList<>();

    @After
    public void tearDown() {
        CtripMobileConfigManager.CONFIGS.remove("VoIPConfig");
        IMSDKManager.unRegisterIMService(null);
        // Only the VoIP test registers with EventBus, so unregistering is guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives VoIP results posted on the default EventBus while this instance is registered.
     */
    @Subscribe
    public void onEvent(CTIMVoIPResult result) {
        posted.add(result);
    }

    private CTIMPermissionListener listener() {
        return new CTIMPermissionListener() {
            @Override
            public void onPermissionsGranted(int requestCode, int[] grantResults, String[] permissions) {
                outcomes.add("granted " + requestCode + " " + java.util.Arrays.toString(grantResults));
            }

            @Override
            public void onPermissionsDenied(int requestCode, int[] grantResults, String[] permissions) {
                outcomes.add("denied " + requestCode + " " + java.util.Arrays.toString(grantResults));
            }

            @Override
            public void onPermissionsError(int requestCode, int[] grantResults, String msg, String[] permissions) {
                outcomes.add("error " + requestCode);
            }
        };
    }

    @Test
    public void permissionsGrantedDeniedAndError() {
        Application app = RuntimeEnvironment.getApplication();
        CTIMPermissionHelper permissions = CTIMHelperHolder.getPermissionHelper();
        Activity closing = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A finishing activity cannot host a permission request, so request code 3 ends in
        // onPermissionsError.
        closing.finish();
        permissions.checkAndRequestPermissions(closing, 3, listener(), Manifest.permission.CAMERA);
        assertEquals("[error 3]", outcomes.toString());

        Activity chat = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Only CAMERA is granted. A request for CAMERA alone reports granted with [0], while
        // adding RECORD_AUDIO gives [0, -1], meaning granted then denied, and the listener reports
        // denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        permissions.checkAndRequestPermissions(chat, 4, listener(), Manifest.permission.CAMERA);
        permissions.checkAndRequestPermissions(chat, 5, listener(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals("[error 3, granted 4 [0], denied 5 [0, -1]]", outcomes.toString());
        // hasSelfPermissions is true only when every listed permission is held.
        assertTrue(permissions.hasSelfPermissions(app, Manifest.permission.CAMERA));
        assertFalse(permissions.hasSelfPermissions(app, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));

        List<CTIMPermissionResult> results = new ArrayList<>();
        // RECORD_AUDIO is still not granted, so its per-permission result is -1, which is
        // PERMISSION_DENIED.
        permissions.requestPermissions(chat, 6, new String[]{Manifest.permission.RECORD_AUDIO}, true, new ctrip.android.imbridge.callback.CTIMPermissionCallback() {
            @Override
            public void onPermissionCallback(int requestCode, String[] perms, CTIMPermissionResult[] res) {
                results.add(res[0]);
            }

            @Override
            public void onPermissionsError(int requestCode, String msg, String[] perms, CTIMPermissionResult[] res) {
            }
        });
        assertEquals(-1, results.get(0).grantResult);
    }

    @Test
    public void voipThroughCallBusDialNumberAndCallSummaryBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the VoIP settings that are read at login. tearDown removes this entry again.
        CtripMobileConfigManager.CONFIGS.put("VoIPConfig", new CtripMobileConfigManager.CtripMobileConfigModel("VoIPConfig",
                "{\"account\":\"1001\",\"password\":\"pw\",\"domain\":\"voip.example\",\"appId\":\"app\",\"appKey\":\"key\"}"));
        // a VoIP system message for the logged-in user shows nothing and registers the chat's calls: the
        // app's call host logs the phone SDK in with these settings, and the licence check refuses the key
        IMSDKManager.initIMSDK(new IMSDKOptions(), new IMLoginInfo("emp01", "token"), "client", app);
        assertFalse(CTIMHelperHolder.getPushHelper().isAllowNotification(app, "partner01", false, false, true,
                new IMCustomSysMessage("CBZ02"), "1325", false));
        CTIMVoIPHelper voip = CTIMHelperHolder.getVoIPHelper();
        // Because the licence is refused, VoIP is reported as unsupported and no one-to-one or
        // group call is in progress.
        assertFalse(voip.isSupportVoIP(app));
        assertFalse(voip.isP2PCalling(app));
        assertFalse(voip.isGroupCalling(app, "g-7"));

        Activity chat = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<CTIMVoIPResult> results = new ArrayList<>();
        // results::add collects the VoIP outcome. A refused call still reports exactly one result
        // here.
        voip.makeCallOnChat(chat, "E1001", "biz-9", "Agent", "{}", results::add);
        ImTestSupport.await(() -> !results.isEmpty());
        // not logged in, so the phone SDK refuses the call
        assertEquals(VoIPResultType.CANCEL, results.get(0).type);
        // A refused call has an empty call id, yet the invite to E1001 is still recorded as sent.
        assertEquals("", results.get(0).callId);
        assertTrue(ChatMessageManager.instance().sentVOIPInvites().contains("E1001"));

        voip.makePhoneCall(chat, "{\"consultModuleDataList\":[{\"consultItemDataList\":[{\"destinationNumber\":\"tel://4008206666\"}]}]}");
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008206666", dial.getDataString());

        // Registers just before the broadcast so that posted holds only what the summary broadcast
        // produces.
        EventBus.getDefault().register(this);
        HashMap<String, Object> summary = new HashMap<>();
        summary.put("callId", "c-1");
        summary.put("duration", 95L);
        summary.put("callEndReason", "USER_HANGUP");
        // The summary map travels as a serializable extra on a permission-guarded broadcast. The
        // receiver turns it into a FINISH result with duration 95, marks it fromBroadcast, and
        // posts it on EventBus.
        app.sendBroadcast(new Intent("VOIP_SUMMARY_NOTIFICATION").putExtra("value", summary), "com.ctrip.permission.VoIPResultReceiver");
        ImTestSupport.await(() -> !posted.isEmpty());
        assertEquals(VoIPResultType.FINISH, posted.get(0).type);
        assertEquals(95L, posted.get(0).duration);
        assertTrue(posted.get(0).fromBroadcast);
    }
}
