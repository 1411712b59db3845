/*
 * Checks that the application's start-up wired the shared libraries to this app, after Robolectric
 * has created the application and run that start-up. The areas covered are analytics global vars,
 * CRN, scan, foundation, payment, speech-recognition identity, permission dialogs, CRN keyboards,
 * loading masks, map settings and UI-watch naming. Each test reads state that start-up left in
 * static configs, or calls a provider it installed and checks the visible effect through
 * Robolectric shadows. The map test removes its entries from the shared static config map again so
 * that other tests see defaults.
 */
package ctrip.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.corpweb.uiwatch.CTUIWatch;
import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.asr.config.ASRAppInfo;
import ctrip.android.asr.config.IASRAppInfoCallback;
import ctrip.android.basebusiness.BaseBusinessConfig;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardDialog;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;
import ctrip.android.map.CTMapConfig;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;
import ctrip.business.scan.ScanConfig;
import ctrip.crn.keyboard.CRNKeyboardDialog;
import ctrip.crn.keyboard.CRNKeyboardEditText;
import ctrip.foundation.FoundationLibConfig;

@RunWith(RobolectricTestRunner.class)
public class BaseLibsInitTest {

    @Test
    public void appStartRunsInitToItsEndAndStartsPayment() {
        // Robolectric builds the manifest's application before each test, so MainApplication's
        // start-up has already run. The cast fails if the manifest names another class.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // initUBT: the app status is in the UBT global vars
        assertEquals("Android", UBTMobileAgent.getInstance().getGlobalVars().get("os"));
        // The client id in the analytics vars must match the one ClientID hands out now.
        assertEquals(ClientID.getClientID(), UBTMobileAgent.getInstance().getGlobalVars().get("clientID"));
        // init: CRN is configured and the last steps (scan, ...) ran
        assertSame(app, CRNConfig.getContextConfig().getApplication());
        assertNotNull(ScanConfig.getScanViewProvider());

        // initFoundation: the foundation has the manifest's version
        assertTrue(FoundationLibConfig.getBaseInfoProvider().getUserAgentTag().startsWith("Ctrip_1.0.0_"));
        // initPay: the payment module got the app's id and scheme over the bus
        assertEquals("5112", PaymentBusObject.appId);
        assertEquals("corpctripalipay", PaymentBusObject.scheme);
    }

    @Test
    public void asrIdentityIsRegisteredAtStart() {
        // The ASR callback reuses the analytics visitor id and ClientID's client id. It reports a
        // fixed locale, and an empty string rather than null for the city.
        IASRAppInfoCallback info = ASRAppInfo.getAppInfoCallback();
        assertEquals(UBTMobileAgent.getInstance().getVid(), info.getVid());
        assertEquals(ClientID.getClientID(), info.getCid());
        assertEquals("zh-CN", info.getLocale());
        assertEquals("", info.getCity());
    }

    @Test
    public void permissionDialogButtonsReachTheLibrarysListeners() {
        // showPermissionDialog takes the cancel listener before the settings listener. The two
        // lists record the which value each listener receives.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> settings = new ArrayList<>();
        List<Integer> cancel = new ArrayList<>();
        BaseBusinessConfig.instance().getPermissionConfig().showPermissionDialog("需要相机权限", activity,
                (d, which) -> cancel.add(which), (d, which) -> settings.add(which));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button is found by its visible text. findButton returns null if no button has that
        // text, which makes this line throw.
        findButton(dialog.getWindow().getDecorView(), "设置").performClick();
        // The settings action is wired to the negative button, so the settings listener gets
        // BUTTON_NEGATIVE (-2) and the cancel listener is never called.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE), settings);
        assertTrue(cancel.isEmpty());
    }

    @Test
    public void crnKeyboardProviderPicksTheLayoutOfTheType() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // createKeyboardDialog picks the keyboard from the type string: ctrip-decimal gives
        // NUMBER_DOT with the numeric-dot layout.
        CRNKeyboardEditText editText = new CRNKeyboardEditText(activity);
        List<String> events = new ArrayList<>();
        CtripKeyboardDialog decimal = (CtripKeyboardDialog) editText.createKeyboardDialog(new View(activity), "ctrip-decimal", null,
                new CRNKeyboardDialog.OnVisiableListener() {
                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onInputFinish() {
                    }

                    @Override
                    public void onDismiss() {
                        events.add("dismiss");
                    }
                });
        assertEquals(CtripKeyboardType.NUMBER_DOT, decimal.getKeyboardType());
        assertEquals(R.xml.common_keyboard_num_dot, decimal.getKeyboardXmlRes());
        decimal.show();
        decimal.dismiss();
        // Dialog show and dismiss listeners are delivered as messages on the main looper, so the
        // events appear only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "dismiss"), events);

        // ctrip-english maps to SOFT_KEYBOARD_IDENTITY with the symbols layout, and a null
        // listener is accepted.
        CtripKeyboardDialog english = (CtripKeyboardDialog) editText.createKeyboardDialog(new View(activity), "ctrip-english", null, null);
        assertEquals(CtripKeyboardType.SOFT_KEYBOARD_IDENTITY, english.getKeyboardType());
        assertEquals(R.xml.common_symbols, english.getKeyboardXmlRes());
    }

    @Test
    public void crnMaskAndIconViewsShowAndHideThroughTheUiConfig() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The mask is cancelable and shows a text. The callback given to showMaskView is what
        // cancelling it runs.
        NativeLoadingModule.ProgressParams params = new NativeLoadingModule.ProgressParams();
        params.text = "加载中";
        params.cancelable = true;
        List<String> backs = new ArrayList<>();
        CRNConfig.getUIConfig().showMaskView(activity, params, () -> backs.add("back"));
        // showMaskView adds a dialog fragment tagged progress_crn through a fragment transaction,
        // which commits only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        CtripProcessDialogFragmentV2 mask = (CtripProcessDialogFragmentV2) activity.getSupportFragmentManager().findFragmentByTag("progress_crn");
        AlertDialog dialog = (AlertDialog) mask.getDialog();
        assertTrue(dialog.isShowing());
        // Pressing the negative button of the mask's AlertDialog runs the back callback once.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("back"), backs);
        // hideMaskView needs only the activity here. Once the looper runs, the tagged fragment is
        // gone.
        CRNConfig.getUIConfig().hideMaskView(activity, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_crn"));

        // The icon view is a plain dialog: show leaves it showing, and hide dismisses it without
        // the looper having to run.
        CRNConfig.getUIConfig().showIconView(activity, "host", null, null);
        Dialog icon = ShadowDialog.getLatestDialog();
        assertTrue(icon.isShowing());
        CRNConfig.getUIConfig().hideIconView(activity, "host", null, null);
        assertFalse(icon.isShowing());
    }

    @Test
    public void mapProviderReadsKeysAndSwitchesFromRemoteConfig() {
        // With no remote config entries, the provider returns null keys and leaves the map service
        // enabled.
        assertNull(CTMapConfig.getProvider().getGoogleKeys());
        assertTrue(CTMapConfig.getProvider().isGoogleMapServiceEnable());
        // The provider's answers change right after entries are put into the static CONFIGS map,
        // with no reload step.
        CtripMobileConfigManager.CONFIGS.put("googlekey", new CtripMobileConfigManager.CtripMobileConfigModel("googlekey", "{\"keys\":[\"k1\",\"k2\"]}"));
        CtripMobileConfigManager.CONFIGS.put("GoogleMapServiceEnable",
                new CtripMobileConfigManager.CtripMobileConfigModel("GoogleMapServiceEnable", "{\"googleMapServiceEnable\":false}"));
        CtripMobileConfigManager.CONFIGS.put("MapV3Service",
                new CtripMobileConfigManager.CtripMobileConfigModel("MapV3Service", "{\"googleToBaidu\":true}"));
        try {
            assertEquals(Arrays.asList("k1", "k2"), CTMapConfig.getProvider().getGoogleKeys());
            assertEquals(false, CTMapConfig.getProvider().isGoogleMapServiceEnable());
            assertTrue(CTMapConfig.getProvider().isGoogle2Baidu());
            // No entry sets the overseas switch, so it stays false.
            assertEquals(false, CTMapConfig.getProvider().isOverseaDefaultGoogle2Baidu());
        } finally {
            // The static entries are removed even when an assertion fails, so later tests see
            // defaults.
            CtripMobileConfigManager.CONFIGS.keySet().removeAll(Arrays.asList("googlekey", "GoogleMapServiceEnable", "MapV3Service"));
        }
    }

    @Test
    public void crnFragmentShadowNamesTheProductInTheUiWatchEntry() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CRNBaseFragment fragment = new CRNBaseFragment();
        Bundle args = new Bundle();
        // The CRN URL is the only input. The product name comes from its first path segment, so
        // this URL gives rn_hotel rather than the module name hotel.
        args.putString("CRNURLKey", "/rn_hotel/main.js?CRNModuleName=hotel");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so it already belongs to the activity
        // whose UI-watch entry is read afterwards.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "crn").commitNow();
        CRNConfig.getContextConfig().getCRNFragmentShadow().onCreateView(fragment);
        assertEquals("rn_hotel", CTUIWatch.getInstance().getWatchEntry(activity).getProductName());
    }

    /**
     * Searches a view tree depth-first for a Button whose text equals text exactly. The first
     * match in child order wins, and null means none was found.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
