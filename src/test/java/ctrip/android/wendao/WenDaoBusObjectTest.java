/*
 * Calls the wenDao bus object through Bus.callData and checks its effects. It covers opening the
 * AI search page with extras taken from a JSON argument, sending a logged-out user to login when
 * the argument asks for it, and registering a CRN plugin when the bus object is created. Tests set
 * login state and the current page through static helpers before each call, then inspect the
 * intents started from the activity and the last UBT trace record.
 */
package ctrip.android.wendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.ui.activity.SimpleWebViewActivity;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import ctrip.android.bus.Bus;
import ctrip.android.common.LoginConfig;
import ctrip.android.reactnative.manager.CRNPluginManager;

@RunWith(RobolectricTestRunner.class)
public class WenDaoBusObjectTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void openViewThroughBusOpensAiSearchWithExtras() {
        // The user is logged in so the usewendao flag does not redirect to login.
        LoginConfig.updateLoginStatusFlag(true);
        // The logged page id is what the page later receives as lastPageId.
        CtripActionLogUtil.logPage("p_home");
        Object result = Bus.callData(activity, "wenDao/openView",
                "{\"districtid\":2,\"sourcefrom\":\"home\",\"initInput\":\"tea\",\"usewendao\":\"1\"}");

        // openView returns TRUE once it has started the page.
        assertEquals(Boolean.TRUE, result);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiSearchActivity.class.getName(), page.getComponent().getClassName());
        // The JSON keys districtid, sourcefrom and initInput become the extras viewDistrictId,
        // source_from_tag and initInput.
        assertEquals(2, page.getIntExtra("viewDistrictId", -1));
        assertEquals("home", page.getStringExtra("source_from_tag"));
        assertEquals("tea", page.getStringExtra("initInput"));
        assertEquals("p_home", page.getStringExtra("lastPageId"));
        List<UBTMobileAgent.Record> records = UBTMobileAgent.getInstance().getRecords();
        // The newest record is the open trace, carrying the district id and the channel "bus".
        UBTMobileAgent.Record trace = records.get(records.size() - 1);
        assertEquals("o_wendao_open", trace.key);
        assertEquals(2, ((Map<?, ?>) trace.data).get("districtId"));
        assertEquals("bus", ((Map<?, ?>) trace.data).get("channel"));

        // malformed JSON still opens the page, without extras from it
        assertEquals(Boolean.TRUE, Bus.callData(activity, "wenDao/openView", "{not json"));
        // Malformed JSON still returns TRUE and opens the page, but without the district extra.
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiSearchActivity.class.getName(), plain.getComponent().getClassName());
        assertFalse(plain.hasExtra("viewDistrictId"));

        // closeView returns null and starts no activity.
        assertNull(Bus.callData(activity, "wenDao/closeView", "{}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bundleCreationRegistersTheCrnPlugin() throws Exception {
        // This call returns null. It is made so that the wenDao bus object exists before the
        // plugin list is read.
        assertNull(Bus.callData(activity, "wenDao/none"));
        // The plugin list is private, so it is read by reflection and scanned for a
        // CRNWenDaoPlugin.
        Field field = CRNPluginManager.class.getDeclaredField("plugins");
        field.setAccessible(true);
        boolean registered = false;
        for (Object plugin : (List<?>) field.get(CRNPluginManager.get())) {
            registered |= plugin instanceof CRNWenDaoPlugin;
        }
        assertTrue(registered);
    }

    @Test
    public void notLoggedInWithUseWenDaoGoesToLogin() {
        LoginConfig.updateLoginStatusFlag(false);
        // While redirecting to login, openView returns null instead of TRUE.
        assertNull(Bus.callData(activity, "wenDao/openView", "{\"districtid\":2,\"usewendao\":\"1\"}"));

        // The login page is started from queued main-looper work, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLoginUrl", false));
        // The login page is a web view flagged as a login URL whose address ends in /login.
        assertTrue(login.getStringExtra("url").endsWith("/login"));
        // Only the login page was started, not the search page.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // without "usewendao" the page opens for a guest too
        assertEquals(Boolean.TRUE, Bus.callData(activity, "wenDao/openView", "{\"districtid\":2}"));
        // Without usewendao, a logged-out user still gets the search page.
        assertEquals(AiSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
