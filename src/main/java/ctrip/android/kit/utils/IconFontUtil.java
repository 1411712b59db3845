/*
 * Holds the icon-font glyph strings used by the IM screens and maps an agent type to one of them.
 * Glyphs shared by both app variants are literal constants. The rest are blank finals that the
 * static block fills once, at class load, choosing an IBU or a non-IBU glyph through
 * APPUtil.isIBUAPP(). getAgentIcon tests the agent type through isC2BAgent, isC2OAgent and
 * isWechat in turn and returns the matching field. Each of these four methods first defers to a
 * Robust patch in changeQuickRedirect when one accepts the call.
 */
package ctrip.android.kit.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imlib.sdk.utils.APPUtil;

public class IconFontUtil {
    /**
     * Fields declared without a value are assigned exactly once in the static block below,
     * according to the app variant. Fields with a literal here hold the same glyph in both
     * variants.
     */
    public static final String icon_ai_btn_call_tel;
    public static final String icon_ai_btn_call_voip;
    public static final String icon_announce_warning = "\udb80\ude4a";
    public static final String icon_arrow_up = "\udb80\udc33";
    public static final String icon_back;
    public static final String icon_backward;
    public static final String icon_biz_off_guide = "\uf8c4";
    public static final String icon_btn_new_call;
    public static final String icon_btn_new_mail;
    public static final String icon_btn_new_mail_call;
    public static final String icon_btn_new_voip;
    public static final String icon_cancel;
    /**
     * Robust patch hook, consulted only by the four methods at the end of the class; it starts as
     * null, so those methods run their own logic until a patch is installed.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String icon_chat_bottom = "\udb82\udee5";
    public static final String icon_chat_call;
    public static final String icon_chat_close = "\ue219";
    public static final String icon_chat_complaint = "\uef25";
    public static final String icon_chat_ebk_setting = "\uef24";
    public static final String icon_chat_prod_entrance;
    public static final String icon_chat_wechat;
    public static final String icon_clear = "\uf771";
    public static final String icon_close = "\ue940";
    public static final String icon_close_chat;
    public static final String icon_collect_agent = "\ue958";
    public static final String icon_collect_agent_not = "\ue957";
    public static final String icon_customizer_detail;
    public static final String icon_delete = "\ue92d";
    public static final String icon_ebk_msg_expand = "\ue945";
    public static final String icon_ebk_msg_hide = "\ue946";
    public static final String icon_elected = "\ued1e";
    public static final String icon_emoji;
    public static final String icon_emoji_delete = "\ue9e5";
    public static final String icon_faq_change_b = "\udb82\udecc";
    public static final String icon_forward;
    public static final String icon_gift = "\ue9db";
    public static final String icon_icon_quick_switch_biztype = "\udb88\udde6";
    public static final String icon_input_hot = "\uef3a";
    public static final String icon_input_room;
    public static final String icon_keyboard;
    public static final String icon_like_choose = "\uea01";
    public static final String icon_like_default = "\ue956";
    public static final String icon_more;
    public static final String icon_more_album;
    public static final String icon_more_file;
    public static final String icon_more_invoice;
    public static final String icon_more_location;
    public static final String icon_more_nps;
    public static final String icon_more_order;
    public static final String icon_more_photo;
    public static final String icon_more_room;
    public static final String icon_more_switch_biz;
    public static final String icon_more_switch_biztype;
    public static final String icon_more_voip;
    public static final String icon_msg_order = "\ue94b";
    public static final String icon_page_translate_closed;
    public static final String icon_page_translate_opened;
    public static final String icon_phrase = "\ue951";
    public static final String icon_process_hide;
    public static final String icon_process_open;
    public static final String icon_quick_agent;
    public static final String icon_quick_agent_vendor;
    public static final String icon_rate;
    public static final String icon_refresh = "\udb84\ude2c";
    public static final String icon_search_order;
    public static final String icon_send = "\uef71";
    public static final String icon_service = "\udb86\uded2";
    public static final String icon_setting_group = "\uef23";
    public static final String icon_setting_single = "\uef27";
    public static final String icon_speech = "\ue9dd";
    public static final String icon_spot_detail = "\udb81\ude5d";
    public static final String icon_status_ok;
    public static final String icon_switch_down = "\ue9da";
    public static final String icon_switch_up = "\ue9d9";
    public static final String icon_trans_agent = "\uef26";
    public static final String icon_travel_rank;
    public static final String icon_unSelected = "\uee35";
    public static final String icon_unlike_choose = "\ued1d";
    public static final String icon_unlike_default = "\ue955";
    public static final String icon_voice = "\ue9df";
    public static final String icon_voip_incall = "\udb85\udc84";

    static {
        // The block runs once, when the class is first initialized, so each variant choice is
        // fixed by what isIBUAPP() reports at that moment. A later change in its answer does not
        // update these fields.
        icon_emoji = APPUtil.isIBUAPP() ? "\uf32d" : "\uf325";
        icon_keyboard = APPUtil.isIBUAPP() ? "\uf3d7" : "\ue9d8";
        icon_cancel = APPUtil.isIBUAPP() ? "\uf324" : "\ue93f";
        icon_more = APPUtil.isIBUAPP() ? "\uf32e" : "\ue93e";
        icon_rate = APPUtil.isIBUAPP() ? "\uf334" : "\udb87\ude35";
        icon_back = APPUtil.isIBUAPP() ? "\uf700" : "\ue943";
        icon_backward = APPUtil.isIBUAPP() ? "\uf330" : "\ue943";
        icon_forward = APPUtil.isIBUAPP() ? "\udb82\udedc" : "\ue944";
        // The condition is negated here, so the non-IBU glyph is listed first; the IBU app gets
        // the same glyph as icon_cancel.
        icon_close_chat = !APPUtil.isIBUAPP() ? "\uef21" : "\uf324";
        icon_chat_call = APPUtil.isIBUAPP() ? "\uf323" : "\uf297";
        icon_chat_prod_entrance = APPUtil.isIBUAPP() ? "\uf3d8" : "\uef22";
        // Both app variants share the same glyph for these two icons
        APPUtil.isIBUAPP();
        icon_customizer_detail = "\udb84\udf36";
        APPUtil.isIBUAPP();
        icon_status_ok = "\ued1e";
        icon_more_album = APPUtil.isIBUAPP() ? "\uf337" : "\uef2e";
        icon_more_photo = APPUtil.isIBUAPP() ? "\uf333" : "\uef2b";
        icon_more_location = APPUtil.isIBUAPP() ? "\uf335" : "\ued05";
        icon_more_voip = APPUtil.isIBUAPP() ? "\uf339" : "\uef30";
        icon_more_file = APPUtil.isIBUAPP() ? "\uf336" : "\uef2d";
        // The IBU app gets an empty string for this entry and the next three, as it does for
        // icon_chat_wechat and icon_input_room. A view bound to one of these shows no glyph rather
        // than failing.
        icon_more_invoice = APPUtil.isIBUAPP() ? "" : "\uf470";
        icon_more_room = APPUtil.isIBUAPP() ? "" : "\uef2a";
        icon_more_switch_biz = APPUtil.isIBUAPP() ? "" : "\udb82\udfa9";
        // Same non-IBU glyph as icon_more_switch_biz, so the two entries look identical outside
        // the IBU app.
        icon_more_switch_biztype = APPUtil.isIBUAPP() ? "" : "\udb82\udfa9";
        icon_more_order = APPUtil.isIBUAPP() ? "\udb88\udc70" : "\uef2f";
        icon_more_nps = APPUtil.isIBUAPP() ? "\udb84\udc66" : "\udb84\uddd5";
        // In the IBU app this shares its glyph with icon_more_nps; the two call icons below
        // likewise share one IBU glyph.
        icon_travel_rank = APPUtil.isIBUAPP() ? "\udb84\udc66" : "\udb82\udd6b";
        icon_ai_btn_call_voip = APPUtil.isIBUAPP() ? "\udb83\udf4c" : "\udb86\udeac";
        icon_ai_btn_call_tel = APPUtil.isIBUAPP() ? "\udb83\udf4c" : "\udb86\udea5";
        icon_quick_agent = APPUtil.isIBUAPP() ? "\udb85\udf55" : "\udb86\udea9";
        icon_quick_agent_vendor = APPUtil.isIBUAPP() ? "\udb87\ude27" : "\udb86\udea6";
        icon_search_order = APPUtil.isIBUAPP() ? "\udb83\ude27" : "手机号查单";
        icon_process_open = APPUtil.isIBUAPP() ? "\udb86\uddc8" : "\udb86\uddc6";
        icon_process_hide = APPUtil.isIBUAPP() ? "\udb86\uddc9" : "\udb86\uddc7";
        icon_page_translate_closed = APPUtil.isIBUAPP() ? "\udb86\udde4" : "\udb86\udde6";
        icon_page_translate_opened = APPUtil.isIBUAPP() ? "\udb86\udde3" : "\udb86\udde5";
        // Negated condition again; in the IBU app the result equals the IBU glyph of
        // icon_chat_call.
        icon_btn_new_call = !APPUtil.isIBUAPP() ? "\udb86\udeab" : "\uf323";
        icon_btn_new_voip = APPUtil.isIBUAPP() ? "\udb86\udf6a" : "\udb86\udea7";
        icon_btn_new_mail = APPUtil.isIBUAPP() ? "\udb85\udc10" : "\udb86\udeaa";
        icon_btn_new_mail_call = APPUtil.isIBUAPP() ? "\udb87\ude56" : "\udb87\ude59";
        icon_chat_wechat = APPUtil.isIBUAPP() ? "" : "\udb87\ude33";
        // Negated condition, so the IBU app gets the empty string and every other variant gets the
        // glyph.
        icon_input_room = !APPUtil.isIBUAPP() ? "\udb87\udfeb" : "";
    }

    /**
     * A match needs the exact, case-sensitive value "communication".
     */
    public static boolean isC2BAgent(String agentType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{agentType}, null, changeQuickRedirect, true, 27198, new Class[]{String.class});
        // A patch result is unboxed from Boolean. Otherwise equals is called on the literal, so a
        // null agentType yields false instead of throwing.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : "communication".equals(agentType);
    }

    public static boolean isC2OAgent(String agentType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{agentType}, null, changeQuickRedirect, true, 27199, new Class[]{String.class});
        // Same pattern as isC2BAgent, with the literal "consultation".
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : "consultation".equals(agentType);
    }

    public static boolean isWechat(String agentType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{agentType}, null, changeQuickRedirect, true, 27200, new Class[]{String.class});
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : "wecom".equals(agentType);
    }

    /**
     * Maps an agent type to its icon field. Because the three literals differ, at most one test
     * can match on the unpatched path. For example, "consultation" fails isC2BAgent, passes
     * isC2OAgent and returns icon_quick_agent.
     */
    public static String getAgentIcon(String agentType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{agentType}, null, changeQuickRedirect, true, 27197, new Class[]{String.class});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Each test goes through its own patch check, so a patch on a single helper can change
        // this mapping without touching getAgentIcon.
        if (isC2BAgent(agentType)) {
            return icon_quick_agent_vendor;
        }
        if (isC2OAgent(agentType)) {
            return icon_quick_agent;
        }
        if (isWechat(agentType)) {
            // For "wecom" in the IBU app this returns an empty string, not null, because of how
            // the static block sets icon_chat_wechat.
            return icon_chat_wechat;
        }
        // Any other type, including null or a differently cased spelling such as "Wecom", gets
        // null, so callers must handle a missing icon.
        return null;
    }
}
