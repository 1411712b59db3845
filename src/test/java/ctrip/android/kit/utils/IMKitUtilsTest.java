/*
 * Runs shared helpers under Robolectric and checks their results: locale and string lookups, which
 * icon-font glyph goes with each agent type, the vertical gradient backgrounds GradientHelper puts
 * on views, and which VoIP log levels reach the Android log. Each test calls static utilities
 * directly. The only shared state is the application context that setUp captures.
 */
package ctrip.android.kit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.ctrip.ct.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import ctrip.android.imdomain.utils.GradientHelper;
import ctrip.voip.uikit.util.VoIPLogUtil;

@RunWith(RobolectricTestRunner.class)
public class IMKitUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        // The Robolectric application is the plain Context for views made outside an activity.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void localeStringAndIconLookupsOfTheCorporateApp() {
        // The default test locale comes back joined with an underscore here and with a hyphen in
        // the next call.
        assertEquals("zh_CN", IMLocaleUtil.getNotNullLocale());
        assertEquals("zh-CN", IMLocaleUtil.getLocaleHyphen());
        assertEquals("选择订单", IMTextUtil.getString(R.string.key_im_servicechat_selectorder));
        // A null first argument must still resolve the string from the app's own resources.
        assertEquals("确认", IMTextUtil.getString(null, R.string.key_im_servicechat_confirm));
        assertEquals("\ue943", IconFontUtil.icon_back);
        assertEquals(IconFontUtil.icon_quick_agent_vendor, IconFontUtil.getAgentIcon("communication"));
        assertEquals(IconFontUtil.icon_quick_agent, IconFontUtil.getAgentIcon("consultation"));
        assertEquals(IconFontUtil.icon_chat_wechat, IconFontUtil.getAgentIcon("wecom"));
        // An agent type with no mapped glyph gives null, not a fallback icon.
        assertNull(IconFontUtil.getAgentIcon("bot"));
    }

    @Test
    public void gradientBackgroundsFadeIntoThePanelColour() {
        View view = new View(app);
        GradientHelper.setVerticalGradientBackground(view);
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        // The gradient uses one panel colour throughout, with alpha rising from 0x33 to 0xCC and
        // then 0xFF twice, so the view fades in from nearly transparent at the top to opaque.
        assertArrayEquals(new int[]{0x33F5F7FA, 0xCCF5F7FA, 0xFFF5F7FA, 0xFFF5F7FA}, drawable.getColors());
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, drawable.getOrientation());

        // PlanB paints after layout, so the view sits in a shown screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel is attached to a started activity so the layout-driven variant has a laid-out
        // view to paint.
        View panel = new View(activity);
        activity.setContentView(panel);
        GradientHelper.setVerticalGradientBackgroundPlanB(panel);
        // Draining the main looper runs the pending work that sets the background before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.getBackground() instanceof GradientDrawable);
    }

    @Test
    public void voipLogWritesOnlyErrors() {
        VoIPLogUtil.d("debug line");
        VoIPLogUtil.i("info line");
        VoIPLogUtil.e("call failed");
        // ShadowLog records every android.util.Log call, and only the entries under this tag are
        // read.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("VoIPLog");
        // The debug and info calls leave nothing under the tag, so exactly one entry, the error,
        // is expected.
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("call failed", logs.get(0).msg);
    }
}
