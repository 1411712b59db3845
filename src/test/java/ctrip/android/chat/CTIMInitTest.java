/*
 * Checks the IM setup done when the application starts: each helper slot of CTIMHelperHolder holds
 * the app's implementation, the IM SDK is initialised with the client ID as chat app ID and the
 * application as base context, and the VoIP and offline-push receivers are registered. It then
 * checks the app facts, mobile config lookups and self-help menu that the SDK reads through those
 * helpers. No test calls the start itself; each relies on it having run before the test method.
 */
package ctrip.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ctrip.ct.config.IMConfigManager;
import com.ctrip.ct.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.chat.helper.appinfo.ChatAPPInfoUtil;
import ctrip.android.chat.helper.filedownload.ChatFileDownloader;
import ctrip.android.chat.helper.image.ChatImageLoader;
import ctrip.android.chat.helper.image.ChatImagePicker;
import ctrip.android.chat.helper.map.ChatMapHelper;
import ctrip.android.chat.helper.mobileconfig.ChatMobileConfigManager;
import ctrip.android.chat.helper.permission.ChatPermissionHelper;
import ctrip.android.chat.helper.push.ChatNotificationManager;
import ctrip.android.chat.helper.selfmenu.ChatSelfMenuDataProvider;
import ctrip.android.chat.helper.url.ChatUrlHandler;
import ctrip.android.chat.helper.user.ChatUserManager;
import ctrip.android.chat.helper.voip.ChatVoIPCaller;
import ctrip.android.chat.helper.voip.VoIPResultReceiver;
import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.helper.CTIMAPPInfoHelper;
import ctrip.android.imbridge.helper.CTIMMobileConfigHelper;
import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.mobileconfig.ConfigModel;
import ctrip.android.imdomain.mbconfig.ShowPushConfig;
import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.config.IMSDKConfig;
import ctrip.android.imlib.sdk.config.IMSDKOptions;
import ctrip.android.imlib.sdk.login.IMLoginInfo;
import ctrip.android.imlib.sdk.login.IMLoginService;
import ctrip.android.imlib.sdk.utils.BaseContextUtil;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** The IM start from MainApplication, and the app facts, mobile config and menu the IM SDK asks for. */
@RunWith(RobolectricTestRunner.class)
public class CTIMInitTest {

    @Test
    public void startInstallsHelpersRegistersReceiversAndStartsSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Twelve helper slots are checked, one per helper the SDK calls into.
        assertTrue(CTIMHelperHolder.getUserHelper() instanceof ChatUserManager);
        assertTrue(CTIMHelperHolder.getMobileConfigHelper() instanceof ChatMobileConfigManager);
        assertTrue(CTIMHelperHolder.getAppInfoHelper() instanceof ChatAPPInfoUtil);
        assertTrue(CTIMHelperHolder.getUrlHelper() instanceof ChatUrlHandler);
        assertTrue(CTIMHelperHolder.getVoIPHelper() instanceof ChatVoIPCaller);
        assertTrue(CTIMHelperHolder.getFileDownloadHelper() instanceof ChatFileDownloader);
        assertTrue(CTIMHelperHolder.getImageDisplayHelper() instanceof ChatImageLoader);
        assertTrue(CTIMHelperHolder.getImagePickHelper() instanceof ChatImagePicker);
        assertTrue(CTIMHelperHolder.getPermissionHelper() instanceof ChatPermissionHelper);
        assertTrue(CTIMHelperHolder.getSelfHelpMenuHelper() instanceof ChatSelfMenuDataProvider);
        assertTrue(CTIMHelperHolder.getMapHelper() instanceof ChatMapHelper);
        assertTrue(CTIMHelperHolder.getPushHelper() instanceof ChatNotificationManager);
        assertTrue(IMSDK.isInited());
        assertEquals(ClientID.getClientID(), IMSDKConfig.getChatAppID());
        assertSame(app, BaseContextUtil.getApplicationContext());
        List<Class<?>> receivers = new ArrayList<>();
        // Collects the class of every receiver registered on the application at runtime, which is
        // where the VoIP and push receivers must appear.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass());
        }
        assertTrue(receivers.contains(VoIPResultReceiver.class));
        // The offline-push receiver is matched by simple name rather than by class, and the
        // receiver list is printed if the check fails.
        assertTrue(receivers.toString(), receivers.stream().anyMatch(c -> c.getSimpleName().equals("ChatOfflinePushReceiver")));

        IMSDKOptions options = new IMSDKOptions();
        // A second initSDK replaces the options, the logged-in account and the chat app ID set at
        // start, and accepts null as its first argument.
        CTIMInit.initSDK(null, options, new IMLoginInfo("emp01", "token"), "client-2");
        assertSame(options, IMSDK.getOptions());
        assertEquals("emp01", IMSDK.getService(IMLoginService.class).currentAccount());
        assertEquals("client-2", IMSDKConfig.getChatAppID());
    }

    @Test
    public void appFactsForTheImSdk() {
        Application app = RuntimeEnvironment.getApplication();
        CTIMAPPInfoHelper info = CTIMHelperHolder.getAppInfoHelper();
        // Version and source ID come back as these fixed strings for the argument given.
        assertEquals("890.000", info.currentHttpVersion("x"));
        assertEquals("8892", info.currentSourceID("x"));
        assertEquals(ClientID.getClientID(), info.getClientID());
        // The locale name reported is the Chinese-language name.
        assertEquals("中文", info.getLocaleName());
        assertSame(app, info.getApplicationContext());

        // The app counts as foreground only once an activity is running; setup() drives
        // HomeActivity through create, start and resume.
        assertFalse(info.isAPPForeground(app));
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(info.isAPPForeground(app));

        // isAPPNotifyEnabled follows the NotificationManager setting, switched off here through
        // its shadow.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(info.isAPPNotifyEnabled());

        // inIMPage reads the static flag in ShowPushConfig, which is reset right after so it
        // cannot affect later tests.
        ShowPushConfig.setInIMPage(true);
        assertTrue(info.inIMPage());
        ShowPushConfig.setInIMPage(false);

        // Opening app details must start the system application-details settings screen with a
        // package: URI for this app.
        info.jumpToAPPDetail();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void mobileConfigByCategoryNowAndWhenReadyAndSelfHelpMenu() {
        // Seeds the shared config map directly, so the lookup needs no network and returns the
        // content verbatim.
        CtripMobileConfigManager.CONFIGS.put("IMChatConfig",
                new CtripMobileConfigManager.CtripMobileConfigModel("IMChatConfig", "{\"maxImages\":9}"));
        CTIMMobileConfigHelper config = CTIMHelperHolder.getMobileConfigHelper();
        ConfigModel now = config.getMobileConfigModelByCategory("IMChatConfig");
        assertEquals("IMChatConfig", now.configCategory);
        assertEquals("{\"maxImages\":9}", now.configContent);
        // An unknown category yields null rather than an empty model.
        assertNull(config.getMobileConfigModelByCategory("missing"));

        ConfigModel[] ready = new ConfigModel[1];
        // With the category already present the callback runs synchronously, so ready[0] is set
        // when the next line reads it.
        config.getMobileConfigModelByCategoryWhenReady("IMChatConfig", model -> ready[0] = model);
        assertEquals("{\"maxImages\":9}", ready[0].configContent);

        // Array slots let the lambda hand back code and model, since captured locals must be
        // effectively final.
        Object[] menu = new Object[2];
        // For the argument 1325 the menu helper answers SUCCESS with the very instance that
        // IMConfigManager returns as the corporate action menu.
        CTIMHelperHolder.getSelfHelpMenuHelper().getMenuModel(1325, (code, model) -> {
            menu[0] = code;
            menu[1] = model;
        });
        assertEquals(ErrorCode.SUCCESS, menu[0]);
        assertSame(IMConfigManager.getCorpActionMenuModel(), menu[1]);
    }
}
