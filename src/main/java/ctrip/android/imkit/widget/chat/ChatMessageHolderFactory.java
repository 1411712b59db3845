/*
 * Turns chat messages into integer view types, and turns those view types into BaseChatHolder
 * instances for the chat list. getViewType checks for a revoked message first, then the content
 * class. For custom and custom-system content it also reads the action string, and the send
 * direction picks the self or other variant. createChatHolder then switches on that number to
 * build a holder bound to a Context. Two static registries let other modules add types:
 * mExtendType is keyed by content class and mExtendCustomMessageType by action, and the register
 * methods draw view types for both from one counter that starts at 1000. Both lookups read these
 * lists, so a message typed before its registration falls back to a built-in or unsupported type.
 */
package ctrip.android.imkit.widget.chat;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imkit.extend.ChatExtendHolderFactory;
import ctrip.android.imkit.extend.ChatExtendObject;
import ctrip.android.imlib.sdk.constant.MessageDirection;
import ctrip.android.imlib.sdk.model.IMAudioMessage;
import ctrip.android.imlib.sdk.model.IMCardMessage;
import ctrip.android.imlib.sdk.model.IMCustomMessage;
import ctrip.android.imlib.sdk.model.IMCustomSysMessage;
import ctrip.android.imlib.sdk.model.IMFileMessage;
import ctrip.android.imlib.sdk.model.IMImageMessage;
import ctrip.android.imlib.sdk.model.IMLocationMessage;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMMessageContent;
import ctrip.android.imlib.sdk.model.IMRemindMessage;
import ctrip.android.imlib.sdk.model.IMSystemMessage;
import ctrip.android.imlib.sdk.model.IMTextMessage;
import ctrip.android.imlib.sdk.model.IMUnSupportMessage;
import ctrip.android.imlib.sdk.model.IMVideoMessage;
import ctrip.android.imlib.sdk.utils.MessageUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * All members are static and there is no per-instance state. The view-type constants are the
 * values getViewType returns and createChatHolder switches on, so each one must stay distinct.
 */
public class ChatMessageHolderFactory {
    /**
     * Next view type to hand to a new registration. It starts at 1000, above every built-in
     * constant (the largest is 127). registerCustomMessage and registerMessageType share it, so
     * types in the two lists never collide. It only grows, by one per newly added entry;
     * re-registering an equal entry reuses the old number.
     */
    private static int TYPE_REGISTER_MESSAGE_START_INDEX = 1000;

    /**
     * Equals the -1 that getContentType returns for no match. createChatHolder has no case for it,
     * so it reaches the default branch. The register methods only hand out numbers from 1000 up,
     * so it ends in ChatUnsupportedMessageHolder.
     */
    public static final int TYPE_LOADING = -1;
    /**
     * Has its own case in createChatHolder, which builds a ChatUnknownMessageHolder, but none of
     * getViewType's own branches return it.
     */
    public static final int TYPE_UNKNOWN = -2;

    /**
     * None of getViewType's own branches return TYPE_TIME or TYPE_EVENT. In createChatHolder only
     * TYPE_SYSTEM of these three has a case; the other two go to the default branch.
     */
    public static final int TYPE_TIME = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_SYSTEM = 2;

    /**
     * Paired constants follow one rule: getViewType picks the _SELF value when the direction is
     * MessageDirection.SEND and the _OTHER value otherwise. createChatHolder then passes viewType
     * == ..._SELF to the holder as its boolean flag. Example: a received text message gives 4, and
     * 4 builds ChatUserTextMessageHolder with false.
     */
    public static final int TYPE_TEXT_SELF = 3;
    public static final int TYPE_TEXT_OTHER = 4;

    public static final int TYPE_IMAGE_SELF = 5;
    public static final int TYPE_IMAGE_OTHER = 6;

    public static final int TYPE_MIXED_SELF = 7;
    public static final int TYPE_MIXED_OTHER = 8;

    public static final int TYPE_REMIND_SELF = 9;
    public static final int TYPE_REMIND_OTHER = 10;

    public static final int TYPE_LOCATION_SELF = 11;
    public static final int TYPE_LOCATION_OTHER = 12;

    public static final int TYPE_CUSTOM_SELF = 13;
    public static final int TYPE_CUSTOM_OTHER = 14;
    public static final int TYPE_CUSTOM_SYS = 15;

    /**
     * Here the OTHER value is numbered below the SELF value. Every comparison uses the constant
     * names, so the order has no effect.
     */
    public static final int TYPE_AUDIO_OTHER = 16;
    public static final int TYPE_AUDIO_SELF = 17;

    public static final int TYPE_P2P_AUDIO_SELF = 18;
    public static final int TYPE_P2P_AUDIO_OTHER = 19;

    public static final int TYPE_ORDER_SELF = 20;
    public static final int TYPE_ORDER_OTHER = 21;

    public static final int TYPE_QA_SELF = 22;
    public static final int TYPE_QA_OTHER = 23;

    public static final int TYPE_CUS_SCORE = 24;

    public static final int TYPE_EMOTION_SELF = 25;
    public static final int TYPE_EMOTION_OTHER = 26;

    public static final int TYPE_EMAIL_SELF = 27;
    public static final int TYPE_EMAIL_OTHER = 28;

    public static final int TYPE_RECALL = 29;

    public static final int TYPE_UNSUPPORT_MESSAGE_SELF = 30;
    public static final int TYPE_UNSUPPORT_MESSAGE_OTHER = 31;
    public static final int TYPE_UNSUPPORT_SYS_MESSAGE = 32;

    public static final int TYPE_FILE_SELF = 33;
    public static final int TYPE_FILE_OTHER = 34;

    public static final int TYPE_GIFT_SELF = 35;
    public static final int TYPE_GIFT_OTHER = 36;

    public static final int TYPE_AI_RICH_SELF = 37;
    public static final int TYPE_AI_RICH_OTHER = 38;

    /**
     * Returned for the custom action msg_loading. createChatHolder builds the same
     * ChatLLMThinkingNewHolder(context, false) for it as for TYPE_LLM_CHAT_THINKING.
     */
    public static final int TYPE_TYPING = 39; //正在输入

    /**
     * Returned for the custom action CBZ0004_1. CBZ0004_2 gives TYPE_WAITING_ACTIONS instead,
     * which has its own holder.
     */
    public static final int TYPE_WAITING = 40;//等待接待

    public static final int TYPE_EBK_CARD = 41;

    public static final int TYPE_EBK_ROOM_SELF = 42;
    public static final int TYPE_EBK_ROOM_OTHER = 43;

    public static final int TYPE_EBK_FAKE_QA_SELF = 44;
    public static final int TYPE_EBK_FAKE_QA_OTHER = 45;

    public static final int TYPE_CHAT_APPLY = 46;

    public static final int TYPE_EBK_AGENT_BUSY = 47;

    public static final int TYPE_TOUR_QA_SELF = 48;
    public static final int TYPE_TOUR_QA_OTHER = 49;

    public static final int TYPE_NOTIFY_CARD_SELF = 50;
    public static final int TYPE_NOTIFY_CARD_OTHER = 51;

    public static final int TYPE_SPEECH_SELF = 52;
    public static final int TYPE_SPEECH_OTHER = 53;

    public static final int TYPE_HIGH_LIGHT_HOTEL = 54;
    public static final int TYPE_HOTEL_RECOMMEND = 55;

    public static final int TYPE_EBK_DETAIL_SELF =56;
    public static final int TYPE_EBK_DETAIL_OTHER =57;

    public static final int TYPE_EBK_COUPON_SELF = 58;
    public static final int TYPE_EBK_COUPON_OTHER = 59;

    public static final int TYPE_EBK_BARGAIN_SELF = 60;
    public static final int TYPE_EBK_BARGAIN_OTHER = 61;

    public static final int TYPE_EBK_ARTICLE_SELF = 62;
    public static final int TYPE_EBK_ARTICLE_OTHER = 63;

    public static final int TYPE_EBK_ARTICLE_NEW = 64;

    public static final int TYPE_TOUR_ANNOUNCE = 65;
    public static final int TYPE_CHAT_WELCOME_C2O = 66;
    public static final int TYPE_CHAT_END_TIP = 67;
    public static final int TYPE_BNB_ROOM_CARD = 68;
    public static final int TYPE_TO_AGENT_FAILED_TIP = 69;

    public static final int TYPE_EBK_SWITCH_CHANGE = 71;

    public static final int TYPE_EBK_ORDER_CONFIRM = 72;

    public static final int TYPE_VOIP_CALL_AGENT_SELF = 73;
    public static final int TYPE_VOIP_CALL_AGENT_OTHER = 74;

    public static final int TYPE_TRANSFER_FINISH = 76;

    public static final int TYPE_SCREEN_SHOT_SELF = 77;
    public static final int TYPE_SCREEN_SHOT_OTHER = 78;

    public static final int TYPE_SELF_CARD_SELF = 79;
    public static final int TYPE_SELF_CARD_OTHER = 80;

    public static final int TYPE_VIDEO_SELF = 81;
    public static final int TYPE_VIDEO_OTHER = 82;

    public static final int TYPE_C2B_QA_SELF = 83;
    public static final int TYPE_C2B_QA_OTHER = 84;

    public static final int TYPE_FAKE_FAQ_B_SELF = 85;
    public static final int TYPE_FAKE_FAQ_B_OTHER = 86;

    public static final int TYPE_ORDER_CHANGE_SELF = 87;
    public static final int TYPE_ORDER_CHANGE_OTHER = 88;

    public static final int TYPE_SPOT_PROD_SELF = 89;
    public static final int TYPE_SPOT_PROD_OTHER = 90;
    public static final int TYPE_SPOT_CONTENT_CARD_SELF = 91;
    public static final int TYPE_SPOT_CONTENT_CARD_OTHER = 92;

    public static final int TYPE_WAITING_ACTIONS = 93;//等待接待+操作区块

    public static final int TYPE_AGENT_TRANSFER = 96;

    public static final int TYPE_SERVICE_PROCESS_SELF = 97;
    public static final int TYPE_SERVICE_PROCESS_OTHER = 98;

    public static final int TYPE_MESSAGE_NPS = 99;

    public static final int TYPE_FEEDBACK_RESULT_SELF = 100;
    public static final int TYPE_FEEDBACK_RESULT_OTHER = 101;
    public static final int TYPE_AI_TRAVEL_LABEL_SELF = 102;
    public static final int TYPE_AI_TRAVEL_LABEL_OTHER = 103;

    public static final int TYPE_AI_TRAVEL_PROD_SELF = 104;
    public static final int TYPE_AI_TRAVEL_PROD_OTHER = 105;
    public static final int TYPE_END_CHAT_SELF = 106;
    public static final int TYPE_END_CHAT_OTHER = 107;
    public static final int TYPE_CUS_SYS_NOTIFY_CARD = 108;
    public static final int TYPE_EBK_DETAIL_LIST_SELF = 109;
    public static final int TYPE_EBK_DETAIL_LIST_OTHER = 110;
    public static final int TYPE_QUESTION_REPLY_SELF = 111;
    public static final int TYPE_QUESTION_REPLY_OTHER = 112;
    public static final int TYPE_CHAT_TRANSFER = 113;
    public static final int TYPE_USER_FORBID = 114;
    public static final int TYPE_REC_COMMENT = 115;
    public static final int TYPE_FLOW_MSG = 116;
    public static final int TYPE_AGENT_INFO_CARD = 117;
    public static final int TYPE_EBK_PRODUCT_CARD = 118;
    /**
     * Has no _SELF partner. CARD07 and the orderCard form of CARD04 give TYPE_ORDER_CHANGE_SELF
     * when sent and this value when received, while CBZ06 uses TYPE_ORDER_CHANGE_OTHER. All three
     * constants share ChatUserOrderNewMsgHolder.
     */
    public static final int TYPE_ORDER_CHANGE_V2_OTHER = 120;
    public static final int TYPE_TOUR_ACTIVITY_SELF = 121;
    public static final int TYPE_TOUR_ACTIVITY_OTHER = 122;
    public static final int TYPE_C2B_RISK_WARNING = 123;

    public static final int TYPE_ROBOT_SWITCH_BU_SYS_CARD = 124; // 切换事业部 系统提示

    /**
     * Returned for the custom action deleted_CBZ80; CBZ81 gives the answer type and msg_thinking
     * the thinking type.
     */
    public static final int TYPE_LLM_CHAT_QUESTION = 125; // 用户问题

    public static final int TYPE_LLM_CHAT_ANSWER = 126; // 回答

    public static final int TYPE_LLM_CHAT_THINKING = 127; // imkit 显示思考中

    /**
     * Passed to every PatchProxy.proxy call at the top of each method. When the returned result
     * reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registry filled by registerMessageType. Each entry ties a content class to a view type and a
     * holder factory. getContentType searches it by exact class, and createChatHolder searches it
     * by view type. It is public and can be reassigned, which is why the code re-creates it when
     * it finds null.
     */
    public static ArrayList<ChatExtendObject> mExtendType = new ArrayList<>();
    /**
     * Registry filled by registerCustomMessage and keyed by action string. getViewType consults it
     * through getCustomMessageObject before any built-in action mapping, and createChatHolder
     * searches it after mExtendType.
     */
    private static ArrayList<ChatExtendObject> mExtendCustomMessageType = new ArrayList<>();

    /**
     * Builds the holder for a view type, normally one returned by getViewType. chatExtendObject is
     * read only for the two text types; every other built-in case ignores it. Built-in constants
     * are matched by the switch first. A number with no case goes to the two registries and
     * finally to ChatUnsupportedMessageHolder.
     */
    public static BaseChatHolder createChatHolder(ChatExtendObject chatExtendObject, Context context, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatExtendObject, context, new Integer(viewType)}, null,
                changeQuickRedirect, true, 23681, new Class[]{ChatExtendObject.class, Context.class, int.class});
        // A supported proxy result short-circuits the switch; the cast expects the proxy to have
        // produced a BaseChatHolder.
        if (proxyResult.isSupported) {
            return (BaseChatHolder) proxyResult.result;
        }
        switch (viewType) {
            case TYPE_LLM_CHAT_ANSWER:
                return new ChatLLMAnswerHolder(context);
            case TYPE_LLM_CHAT_QUESTION:
                return new ChatLLMQuestionHolder(context);
            case TYPE_LLM_CHAT_THINKING:
                return new ChatLLMThinkingNewHolder(context, false);
            case TYPE_ROBOT_SWITCH_BU_SYS_CARD:
                return new ChatRobotSwitchBuSysHolder(context);
            case TYPE_TOUR_ACTIVITY_SELF:
            case TYPE_TOUR_ACTIVITY_OTHER:
                // Both constants of a pair share one case, and the comparison turns the view type
                // back into the self flag. Example: 121 gives true and 122 gives false.
                return new ChatUserGifActivityHolder(context, (viewType == TYPE_TOUR_ACTIVITY_SELF));
            case TYPE_C2B_RISK_WARNING:
                return new ChatC2BRiskWarnHolder(context);
            case TYPE_QUESTION_REPLY_SELF:
            case TYPE_QUESTION_REPLY_OTHER:
                return new ChatUserQuestionReplyHolder(context, viewType == TYPE_QUESTION_REPLY_SELF);
            case TYPE_CHAT_TRANSFER:
                return new ChatTransferTipHolder(context);
            case TYPE_USER_FORBID:
                return new ChatForbidTipHolder(context);
            case TYPE_REC_COMMENT:
                // Single-type cases such as this one pass a fixed false as the holder's flag,
                // whatever the message direction was.
                return new ChatRecommendCommentHolder(context, false);
            case TYPE_FLOW_MSG:
                // TYPE_FLOW_MSG reuses the holder class of the QA pair, with the flag fixed to
                // false.
                return new ChatUserQAMessageHolder(context, false);
            case TYPE_AGENT_INFO_CARD:
                return new ChatAgentInfoCardHolder(context);
            case TYPE_EBK_PRODUCT_CARD:
                return new ChatEBKProductCardHolder(context, false);
            case TYPE_END_CHAT_SELF:
            case TYPE_END_CHAT_OTHER:
                return new ChatUserEndChatHolder(context, (viewType == TYPE_END_CHAT_SELF));
            case TYPE_EBK_DETAIL_LIST_SELF:
            case TYPE_EBK_DETAIL_LIST_OTHER:
                return new ChatUserEBKDetailListHolder(context, (viewType == TYPE_EBK_DETAIL_LIST_SELF));
            case TYPE_AI_TRAVEL_PROD_SELF:
            case TYPE_AI_TRAVEL_PROD_OTHER:
                return new ChatAITravelProdHolder(context, (viewType == TYPE_AI_TRAVEL_PROD_SELF));
            case TYPE_AI_TRAVEL_LABEL_SELF:
            case TYPE_AI_TRAVEL_LABEL_OTHER:
                return new ChatAITravelLabelHolder(context, (viewType == TYPE_AI_TRAVEL_LABEL_SELF));
            case TYPE_MESSAGE_NPS:
                return new ChatNPSMessageHolder(context);
            case TYPE_FEEDBACK_RESULT_SELF:
            case TYPE_FEEDBACK_RESULT_OTHER:
                return new ChatUserFeedbackResultHolder(context, (viewType == TYPE_FEEDBACK_RESULT_SELF));
            case TYPE_SERVICE_PROCESS_SELF:
            case TYPE_SERVICE_PROCESS_OTHER:
                return new ChatUserServiceProcessHolder(context, (viewType == TYPE_SERVICE_PROCESS_SELF));
            case TYPE_SPOT_CONTENT_CARD_SELF:
            case TYPE_SPOT_CONTENT_CARD_OTHER:
                return new ChatUserContentCardHolder(context, (viewType == TYPE_SPOT_CONTENT_CARD_SELF));
            case TYPE_SPOT_PROD_SELF:
            case TYPE_SPOT_PROD_OTHER:
                return new ChatUserSpotProdHolder(context, (viewType == TYPE_SPOT_PROD_SELF));
            case TYPE_ORDER_CHANGE_SELF:
            case TYPE_ORDER_CHANGE_OTHER:
            case TYPE_ORDER_CHANGE_V2_OTHER:
                // Three constants share this holder, but only TYPE_ORDER_CHANGE_SELF yields true.
                // Both TYPE_ORDER_CHANGE_OTHER and TYPE_ORDER_CHANGE_V2_OTHER yield false.
                return new ChatUserOrderNewMsgHolder(context, (viewType == TYPE_ORDER_CHANGE_SELF));
            case TYPE_TRANSFER_FINISH:
                return new ChatTransferFinishHolder(context);
            case TYPE_VIDEO_SELF:
            case TYPE_VIDEO_OTHER:
                return new ChatUserVideoMessageHolder(context, (viewType == TYPE_VIDEO_SELF));
            case TYPE_C2B_QA_SELF:
            case TYPE_C2B_QA_OTHER:
                return new ChatUserC2BQAHolder(context, (viewType == TYPE_C2B_QA_SELF));
            case TYPE_FAKE_FAQ_B_SELF:
            case TYPE_FAKE_FAQ_B_OTHER:
                return new ChatUserQAFakeHolder(context, (viewType == TYPE_FAKE_FAQ_B_SELF));
            case TYPE_SCREEN_SHOT_SELF:
            case TYPE_SCREEN_SHOT_OTHER:
                return new ChatUserScreenShotCardHolder(context, (viewType == TYPE_SCREEN_SHOT_SELF));
            case TYPE_SELF_CARD_SELF:
            case TYPE_SELF_CARD_OTHER:
                return new ChatUserSelfHelpCardHolder(context, (viewType == TYPE_SELF_CARD_SELF));
            case TYPE_VOIP_CALL_AGENT_SELF:
            case TYPE_VOIP_CALL_AGENT_OTHER:
                return new ChatUserCallAgentMsgHolder(context, (viewType == TYPE_VOIP_CALL_AGENT_SELF));
            case TYPE_CHAT_WELCOME_C2O:
                return new ChatAIWelcomeMsgHolder(context, false);
            case TYPE_EBK_ARTICLE_NEW:
                return new ChatEBKArticleNewHolder(context);
            case TYPE_EBK_ARTICLE_SELF:
            case TYPE_EBK_ARTICLE_OTHER:
                return new ChatUserEBKArticleHolder(context, (viewType == TYPE_EBK_ARTICLE_SELF));
            case TYPE_EBK_BARGAIN_SELF:
            case TYPE_EBK_BARGAIN_OTHER:
                return new ChatUserEBKBargainHolder(context, (viewType == TYPE_EBK_BARGAIN_SELF));
            case TYPE_EBK_COUPON_SELF:
            case TYPE_EBK_COUPON_OTHER:
                return new ChatUserEBKCouponHolder(context, (viewType == TYPE_EBK_COUPON_SELF));
            case TYPE_EBK_DETAIL_SELF:
            case TYPE_EBK_DETAIL_OTHER:
                return new ChatUserEBKDetailHolder(context, (viewType == TYPE_EBK_DETAIL_SELF));
            case TYPE_HIGH_LIGHT_HOTEL:
                return new ChatEBKHighLightHolder(context);
            case TYPE_HOTEL_RECOMMEND:
                return new ChatEBKRecommendMsgHolder(context);
            case TYPE_SPEECH_SELF:
            case TYPE_SPEECH_OTHER:
                return new ChatUserSpeechMessageHolder(context, (viewType == TYPE_SPEECH_SELF));
            case TYPE_NOTIFY_CARD_SELF:
            case TYPE_NOTIFY_CARD_OTHER:
                return new ChatUserNotifyCardHolder(context, (viewType == TYPE_NOTIFY_CARD_SELF));
            case TYPE_TOUR_QA_SELF:
            case TYPE_TOUR_QA_OTHER:
                return new ChatUserTourQAHolder(context, (viewType == TYPE_TOUR_QA_SELF));
            case TYPE_EBK_AGENT_BUSY:
                return new ChatUserAgentBusyHolder(context);
            case TYPE_CHAT_APPLY:
                return new ChatApplyingMessageHolder(context);
            case TYPE_EBK_FAKE_QA_SELF:
            case TYPE_EBK_FAKE_QA_OTHER:
                return new ChatUserQAFakeEBKHolder(context, (viewType == TYPE_EBK_FAKE_QA_SELF));
            case TYPE_EBK_ROOM_SELF:
            case TYPE_EBK_ROOM_OTHER:
                return new ChatUserEBKRoomMessageHolder(context, (viewType == TYPE_EBK_ROOM_SELF));
            case TYPE_EBK_CARD:
                return new ChatEBKRoomCardHolder(context);
            case TYPE_WAITING:
                return new ChatWaitingMessageHolder(context);
            case TYPE_TYPING:
                return new ChatLLMThinkingNewHolder(context, false);
            case TYPE_AI_RICH_SELF:
            case TYPE_AI_RICH_OTHER:
                return new ChatUserAIMessageHolder(context, (viewType == TYPE_AI_RICH_SELF));
            case TYPE_GIFT_SELF:
            case TYPE_GIFT_OTHER:
                return new ChatUserGiftMessageHolder(context, (viewType == TYPE_GIFT_SELF));
            case TYPE_FILE_SELF:
            case TYPE_FILE_OTHER:
                return new ChatUserFileMessageHolder(context, (viewType == TYPE_FILE_SELF));
            // Uses the same holder class as the final fallback at the end of the default branch.
            case TYPE_UNSUPPORT_SYS_MESSAGE:
                return new ChatUnsupportedMessageHolder(context);
            case TYPE_UNSUPPORT_MESSAGE_SELF:
            case TYPE_UNSUPPORT_MESSAGE_OTHER:
                return new ChatUserUnSupportMessageHolder(context, (viewType == TYPE_UNSUPPORT_MESSAGE_SELF));
            case TYPE_RECALL:
                return new ChatRecallHolder(context);
            case TYPE_EMAIL_SELF:
            case TYPE_EMAIL_OTHER:
                return new ChatUserEmailMessageHolder(context, (viewType == TYPE_EMAIL_SELF));
            case TYPE_EMOTION_SELF:
            case TYPE_EMOTION_OTHER:
                return new ChatUserEmotionMessageHolder(context, (viewType == TYPE_EMOTION_SELF));
            case TYPE_CUS_SCORE:
                return new ChatScoreMessageHolder(context);
            case TYPE_QA_SELF:
            case TYPE_QA_OTHER:
                return new ChatUserQAMessageHolder(context, (viewType == TYPE_QA_SELF));
            case TYPE_ORDER_SELF:
            case TYPE_ORDER_OTHER:
                return new ChatUserOrderMessageHolder(context, (viewType == TYPE_ORDER_SELF));
            case TYPE_P2P_AUDIO_SELF:
            case TYPE_P2P_AUDIO_OTHER:
                return new ChatUserP2PCallMessageHolder(context, (viewType == TYPE_P2P_AUDIO_SELF));
            case TYPE_AUDIO_SELF:
            case TYPE_AUDIO_OTHER:
                return new ChatUserAudioMessageHolder(context, (viewType == TYPE_AUDIO_SELF));
            case TYPE_CUSTOM_SYS:
                return new ChatCustomSysMessageHolder(context);
            case TYPE_CUSTOM_SELF:
            case TYPE_CUSTOM_OTHER:
                return new ChatUserCustomMessageHolder(context, (viewType == TYPE_CUSTOM_SELF));
            case TYPE_LOCATION_SELF:
            case TYPE_LOCATION_OTHER:
                return new ChatUserLocationMessageHolder(context, (viewType == TYPE_LOCATION_SELF));
            case TYPE_REMIND_SELF:
            case TYPE_REMIND_OTHER:
                return new ChatUserRemindMessageHolder(context, (viewType == TYPE_REMIND_SELF));
            // Text is the only built-in type an extension can override here. When the caller
            // passes a ChatExtendObject with a listener, its getItemHolder is asked first with the
            // self flag. A null answer falls back to the default text holder.
            case TYPE_TEXT_SELF:
            case TYPE_TEXT_OTHER:
                BaseChatHolder chatHolder = null;
                if (chatExtendObject != null && chatExtendObject.getListener() != null) {
                    // The first argument is the class of the extension object itself, not of the
                    // message content.
                    chatHolder = chatExtendObject.getListener().getItemHolder(chatExtendObject.getClass(), TYPE_TEXT_SELF == viewType);
                }

                if (chatHolder != null) {
                    return chatHolder;
                }
                return new ChatUserTextMessageHolder(context, (viewType == TYPE_TEXT_SELF));
            case TYPE_IMAGE_SELF:
            case TYPE_IMAGE_OTHER:
                return new ChatUserImageMessageHolder(context, (viewType == TYPE_IMAGE_SELF));
            case TYPE_MIXED_SELF:
            case TYPE_MIXED_OTHER:
                return new ChatUserMixedMessageHolder(context, (viewType == TYPE_MIXED_SELF));
            case TYPE_SYSTEM:
                return new ChatSysMessageHolder(context);

            case TYPE_EBK_SWITCH_CHANGE:
                return new ChatEBKSettingCardHolder(context);
            case TYPE_EBK_ORDER_CONFIRM:
                return new ChatEBKOrderConfirmHolder(context);
            case TYPE_BNB_ROOM_CARD:
                return new ChatBnBUICardHolder(context);
            case TYPE_CHAT_END_TIP:
                return new ChatUserBusEndTipHolder(context);
            case TYPE_TOUR_ANNOUNCE:
                return new ChatUserTourAnnounceHolder(context);
            case TYPE_TO_AGENT_FAILED_TIP:
                return new ChatUserToAgentFailedHolder(context);
            case TYPE_AGENT_TRANSFER:
                return new ChatAgentTransferHolder(context);
            case TYPE_WAITING_ACTIONS:
                return new ChatWaitingActionsHolder(context);
            case TYPE_UNKNOWN:
                return new ChatUnknownMessageHolder(context);
            // Reached by registered view types (1000 and up) and by any number without a case,
            // such as TYPE_TIME, TYPE_EVENT or TYPE_LOADING. The class-keyed list is searched
            // before the action-keyed one. The register methods never repeat a view type across
            // the two lists, so such an entry can match in only one of them.
            default:
                // Reads the public field once into a local, so the null check and the loop work on
                // the same list.
                ArrayList<ChatExtendObject> mExtList = mExtendType;
                if (mExtList != null && mExtList.size() > 0) {
                    // 遍历自定义的extend type
                    for (ChatExtendObject extendType : mExtList) {
                        // Entries without a listener are skipped. A registration made with a null
                        // factory therefore never yields a holder here, and the search moves on.
                        if (extendType != null && extendType.getViewType() == viewType
                                && extendType.getListener() != null) {
                            // Registered view types carry no direction, and the flag passed is
                            // true for every one of them. Whatever the factory returns is returned
                            // directly, without reaching the fallback below.
                            return extendType.getListener().getItemHolder(extendType.getClass(), true);
                        }
                    }
                }

                // Action-keyed registrations are tried second, with the same matching rule on view
                // type and listener.
                ArrayList<ChatExtendObject> customList = mExtendCustomMessageType;
                if (customList != null && customList.size() > 0) {
                    // 遍历自定义的extend type
                    for (ChatExtendObject extendType : customList) {
                        if (extendType != null && extendType.getViewType() == viewType
                                && extendType.getListener() != null) {
                            return extendType.getListener().getItemHolder(extendType.getClass(), true);
                        }
                    }
                }
                // Nothing matched, so an unknown number renders with the same holder as
                // TYPE_UNSUPPORT_SYS_MESSAGE.
                return new ChatUnsupportedMessageHolder(context);
        }
    }

    /**
     * 获取对应messageClass的ViewType
     */
    private static int getContentType(IMMessageContent messageContent) {
        // Used by getViewType only for content that matches none of its built-in instanceof
        // checks. Matching uses equals on Class, so a subclass of a registered class does not
        // match. The first match in list order wins, and -1 means none, which the caller turns
        // into TYPE_UNSUPPORT_SYS_MESSAGE.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageContent}, null, changeQuickRedirect, true, 23685,
                new Class[]{IMMessageContent.class});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        ArrayList<ChatExtendObject> mExtList = mExtendType;
        if (mExtList != null && mExtList.size() > 0) {
            // 遍历自定义的extend type
            for (int i = 0; i < mExtendType.size(); i++) {
                ChatExtendObject extendType = mExtendType.get(i);
                // Entries with a null message class are skipped rather than compared.
                if (extendType != null && extendType.getMessageClass() != null
                        && extendType.getMessageClass().equals(messageContent.getClass())) {
                    return extendType.getViewType();
                }
            }
        }
        // The not-found value -1 is numerically TYPE_LOADING, but getViewType only reads it as "no
        // registered class".
        return -1;
    }

    /**
     * 获取自定义CustomMessage体系的{@link ChatExtendObject}
     */
    private static ChatExtendObject getCustomMessageObject(String action) {
        // Linear search of mExtendCustomMessageType by exact action text, where the first entry
        // with an equal action wins. Entries without a listener are still returned here; both
        // callers check the listener themselves.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action}, null, changeQuickRedirect, true, 23686,
                new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (ChatExtendObject) proxyResult.result;
        }
        // An empty action never matches. A custom message without an "action" key is read as ""
        // and so skips the registry.
        if (TextUtils.isEmpty(action)) {
            return null;
        }

        if (mExtendCustomMessageType == null || mExtendCustomMessageType.size() == 0) {
            return null;
        }

        for (ChatExtendObject chatExtendObject : mExtendCustomMessageType) {
            if (chatExtendObject != null && TextUtils.equals(action, chatExtendObject.getAction())) {
                return chatExtendObject;
            }
        }
        return null;
    }

    /**
     * Maps a message to the view type createChatHolder expects. Checks run in a fixed order:
     * revoked state, then content class through an instanceof chain where the first match wins,
     * then registered classes. For custom and custom-system content, a registered action overrides
     * the built-in action table. allowRetry only unlocks the CTL01, CTL03 and CTL04 actions for
     * custom messages. imMessage must be non-null, because getContent is called on it before any
     * check.
     */
    public static int getViewType(IMMessage imMessage, boolean allowRetry) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imMessage, new Byte(allowRetry ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 23682, new Class[]{IMMessage.class, boolean.class});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        IMMessageContent messageContent = imMessage.getContent();

        // Revocation is tested before the content class, so a revoked message of any kind,
        // including a registered one, shows as TYPE_RECALL.
        if (MessageUtil.isRevokeMessage(imMessage)) {
            return TYPE_RECALL;
        }
        // Text, audio, card, file, image, location, remind and video content each map to a fixed
        // SELF/OTHER pair by direction. IMCardMessage content renders as the mixed pair.
        if (messageContent instanceof IMTextMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_TEXT_SELF : TYPE_TEXT_OTHER;
        } else if (messageContent instanceof IMSystemMessage) {
            return TYPE_SYSTEM;
        } else if (messageContent instanceof IMAudioMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_AUDIO_SELF : TYPE_AUDIO_OTHER;
        } else if (messageContent instanceof IMCardMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_MIXED_SELF : TYPE_MIXED_OTHER;
        } else if (messageContent instanceof IMFileMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_FILE_SELF : TYPE_FILE_OTHER;
        } else if (messageContent instanceof IMCustomMessage) {
            // Custom content carries a JSON string whose "action" field selects the type. Any
            // exception from here on, such as content that is not a JSON object, is printed, and
            // the message drops to the plain custom pair after the catch.
            try {
                String customData = ((IMCustomMessage) messageContent).getContent();
                JSONObject jsonObject = new JSONObject(customData);
                // A missing action reads as "", which matches no registry entry and no case of the
                // switch.
                String action = jsonObject.optString("action", "");

                //优先读取自定义的ViewType
                ChatExtendObject chatExtendObject = getCustomMessageObject(action);
                // A registered action with a listener wins over the built-in cases, so registering
                // an existing action such as CBZ03 replaces its built-in type. A registered entry
                // without a listener is ignored, and the table below applies.
                if (chatExtendObject != null && chatExtendObject.getListener() != null) {
                    return chatExtendObject.getViewType();
                }

                // A switch on a String compares with equals, so these action cases are
                // case-sensitive. Actions that reach no case or break out continue to the
                // allowRetry checks.
                switch (action) {
                    case "CBZ02":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_P2P_AUDIO_SELF : TYPE_P2P_AUDIO_OTHER;
                    case "CBZ03": //订单消息事件
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_ORDER_SELF : TYPE_ORDER_OTHER;
                    case "CBZ05":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EMOTION_SELF : TYPE_EMOTION_OTHER;
                    case "CBZ07":
                    case "CBZ53":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EMAIL_SELF : TYPE_EMAIL_OTHER;
                    case "CBZ04":
                    case "CBZ10":
                    case "CBZ04_PROCESS":
                    case "CBZ78":
                        // Four actions share the QA pair; for example, a received CBZ78 gives 23.
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_QA_SELF : TYPE_QA_OTHER;
                    case "CHT01":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_GIFT_SELF : TYPE_GIFT_OTHER;
                    case "CHT04":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_AI_RICH_SELF : TYPE_AI_RICH_OTHER;
                    case "msg_loading":
                        return TYPE_TYPING;
                    case "fake_faq_ebk":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EBK_FAKE_QA_SELF : TYPE_EBK_FAKE_QA_OTHER;
                    case "CBZ16":
                    case "CHT06":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_NOTIFY_CARD_SELF : TYPE_NOTIFY_CARD_OTHER;
                    case "CBZ0004_1":
                        return TYPE_WAITING;
                    case "CBZ0004_2":
                        return TYPE_WAITING_ACTIONS;
                    case "CBZ0002":
                        return TYPE_EBK_CARD;
                    case "CBZ12":
                        return TYPE_CHAT_APPLY;
                    case "CBZ11":
                    case "CBZ23":
                    case "CBZ0011":
                        // Three actions share the agent-busy type, which does not depend on
                        // direction.
                        return TYPE_EBK_AGENT_BUSY;
                    case "CBZ33":
                        return TYPE_TOUR_ANNOUNCE;
                    case "CBZ34":
                        return TYPE_CHAT_END_TIP;
                    case "ebk_room_message":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EBK_ROOM_SELF : TYPE_EBK_ROOM_OTHER;
                    case "CBZ09":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_SPEECH_SELF : TYPE_SPEECH_OTHER;
                    case "CBZ0006":
                    case "CBZ0008":
                        return TYPE_HIGH_LIGHT_HOTEL;
                    case "CBZ0007":
                        return TYPE_HOTEL_RECOMMEND;
                    case "CBZ24":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EBK_DETAIL_SELF : TYPE_EBK_DETAIL_OTHER;
                    case "CBZ74":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EBK_DETAIL_LIST_SELF : TYPE_EBK_DETAIL_LIST_OTHER;
                    case "CBZ25":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EBK_COUPON_SELF : TYPE_EBK_COUPON_OTHER;
                    case "CBZ26":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EBK_BARGAIN_SELF : TYPE_EBK_BARGAIN_OTHER;
                    case "CBZ27":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_EBK_ARTICLE_SELF : TYPE_EBK_ARTICLE_OTHER;
                    case "CBZ31":
                        return TYPE_EBK_ARTICLE_NEW;
                    case "CBZ_Set":
                        return TYPE_EBK_SWITCH_CHANGE;
                    case "CHT05":
                        return TYPE_BNB_ROOM_CARD;
                    case "CBZ45":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_VOIP_CALL_AGENT_SELF : TYPE_VOIP_CALL_AGENT_OTHER;
                    case "CBZ47":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_SCREEN_SHOT_SELF : TYPE_SCREEN_SHOT_OTHER;
                    case "local_CARD01":
                    case "CARD02":
                    case "local_CARD03":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_SELF_CARD_SELF : TYPE_SELF_CARD_OTHER;
                    // CARD07, like the orderCard form of CARD04, pairs TYPE_ORDER_CHANGE_SELF with
                    // TYPE_ORDER_CHANGE_V2_OTHER for received messages.
                    case "CARD07":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_ORDER_CHANGE_SELF : TYPE_ORDER_CHANGE_V2_OTHER;
                    case "CARD04": {
                        // ext.uiStyle 为 orderCard 时按订单卡片展示
                        JSONObject ext = jsonObject.optJSONObject("ext");
                        // String.equalsIgnoreCase accepts orderCard in any letter case. A missing
                        // ext object or uiStyle value falls back to the self-help card pair.
                        // Example: {"action":"CARD04","ext":{"uiStyle":"ORDERCARD"}} received
                        // gives 120.
                        if (ext != null && "orderCard".equalsIgnoreCase(ext.optString("uiStyle", ""))) {
                            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_ORDER_CHANGE_SELF : TYPE_ORDER_CHANGE_V2_OTHER;
                        }
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_SELF_CARD_SELF : TYPE_SELF_CARD_OTHER;
                    }
                    case "CBZ51":
                    case "CBZ52":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_C2B_QA_SELF : TYPE_C2B_QA_OTHER;
                    case "fake_faq_b":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_FAKE_FAQ_B_SELF : TYPE_FAKE_FAQ_B_OTHER;
                    case "CBZ58":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_SPOT_PROD_SELF : TYPE_SPOT_PROD_OTHER;
                    case "CBZ59":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_SPOT_CONTENT_CARD_SELF : TYPE_SPOT_CONTENT_CARD_OTHER;
                    case "CBZ62":
                    case "CBZ62_FAKE":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_SERVICE_PROCESS_SELF : TYPE_SERVICE_PROCESS_OTHER;
                    case "local_CBZ63":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_END_CHAT_SELF : TYPE_END_CHAT_OTHER;
                    case "CBZ66":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_FEEDBACK_RESULT_SELF : TYPE_FEEDBACK_RESULT_OTHER;
                    case "CBZ67":
                    case "CBZ68":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_AI_TRAVEL_LABEL_SELF : TYPE_AI_TRAVEL_LABEL_OTHER;
                    case "CBZ69":
                    case "CBZ70":
                    case "CBZ71":
                    case "CBZ72":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_AI_TRAVEL_PROD_SELF : TYPE_AI_TRAVEL_PROD_OTHER;
                    case "CBZ75":
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_QUESTION_REPLY_SELF : TYPE_QUESTION_REPLY_OTHER;
                    case "welcome_c2o":
                        return TYPE_CHAT_WELCOME_C2O;
                    case "deleted_CBZ80":
                        // The question type is reached only through the action deleted_CBZ80,
                        // while CBZ80_FAKE maps to the EBK product card.
                        return TYPE_LLM_CHAT_QUESTION;
                    case "CBZ81":
                        return TYPE_LLM_CHAT_ANSWER;
                    case "msg_thinking":
                        return TYPE_LLM_CHAT_THINKING;
                    case "CBZ80_FAKE":
                        return TYPE_EBK_PRODUCT_CARD;
                    case "CBZ83": //活动预告卡片
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_TOUR_ACTIVITY_SELF : TYPE_TOUR_ACTIVITY_OTHER;
                    case "CBZ06": {
                        // ext.uiType 为 orderCard 时按订单卡片展示，否则走后续判断
                        JSONObject ext = jsonObject.optJSONObject("ext");
                        // Only the orderCard form of CBZ06 has a fixed type, and it pairs with
                        // TYPE_ORDER_CHANGE_OTHER (88) rather than the V2 value. Any other CBZ06
                        // breaks out to the allowRetry checks and then to the plain custom pair.
                        if (ext != null && StringUtil.equalsIgnoreCase("orderCard", ext.optString("uiType", ""))) {
                            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_ORDER_CHANGE_SELF : TYPE_ORDER_CHANGE_OTHER;
                        }
                        break;
                    }
                    default:
                        //尝试再去获取适配的ViewType
                        break;
                }//end of switch(action)

                // Actions the table left unresolved reach here. With allowRetry false, CTL01,
                // CTL03 and CTL04 fall through to the plain custom pair. Example: a sent message
                // with action CTL03 gives TYPE_TOUR_QA_SELF (48) with allowRetry true and
                // TYPE_CUSTOM_SELF (13) with false.
                if (allowRetry) {
                    if (StringUtil.equalsIgnoreCase(action, "CTL01")) {
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_NOTIFY_CARD_SELF : TYPE_NOTIFY_CARD_OTHER;
                    }
                    if (StringUtil.equalsIgnoreCase(action, "CTL03") || StringUtil.equalsIgnoreCase(action, "CTL04")) {
                        return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_TOUR_QA_SELF : TYPE_TOUR_QA_OTHER;
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed and the failure does not propagate; the
                // direction-based return below still supplies a type.
                e.printStackTrace();
            }
            // Default for every custom message not returned above: unparseable content, an action
            // with no case, a registry entry without a listener whose action has no case, CTL
            // actions without allowRetry, or a CBZ06 that is not an orderCard.
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_CUSTOM_SELF : TYPE_CUSTOM_OTHER;
        } else if (messageContent instanceof IMCustomSysMessage) {
            // System-type custom content exposes its action directly, so no JSON parsing or
            // exception handling is involved here.
            IMCustomSysMessage imCustomSysMessage = (IMCustomSysMessage) messageContent;
            String action = imCustomSysMessage.getAction();

            // Same precedence as for custom messages: a registered action with a listener decides
            // the type before the built-in chain.
            ChatExtendObject chatExtendObject = getCustomMessageObject(action);
            if (chatExtendObject != null && chatExtendObject.getListener() != null) {
                return chatExtendObject.getViewType();
            }
            // NBZ22 and NBZ24 are compared with TextUtils.equals, an exact comparison, while the
            // later actions go through StringUtil.equalsIgnoreCase. Only CHT04 depends on
            // direction; every other system action here maps to one fixed type.
            if (TextUtils.equals("NBZ22", action) || TextUtils.equals("NBZ24", action)) {
                return TYPE_CUS_SCORE;
            } else if (StringUtil.equalsIgnoreCase(action, "CHT04")) {
                return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_AI_RICH_SELF : TYPE_AI_RICH_OTHER;
            } else if (StringUtil.equalsIgnoreCase(action, "CBZ34") ||
                    StringUtil.equalsIgnoreCase(action, "NBZ73")) {
                return TYPE_CHAT_END_TIP;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ48") ||
                    StringUtil.equalsIgnoreCase(action, "NBZ56") ||
                    StringUtil.equalsIgnoreCase(action, "NBZ60")) {
                return TYPE_TO_AGENT_FAILED_TIP;
            } else if (StringUtil.equalsIgnoreCase(action, "local_NBZ57")) {
                /**
                 * local_NBZ57 订单建立提示消息
                 */
                return TYPE_EBK_ORDER_CONFIRM;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ65")) {
                return TYPE_TRANSFER_FINISH;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ84")) {
                return TYPE_AGENT_TRANSFER;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ89")) {
                return TYPE_MESSAGE_NPS;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ100")) {
                return TYPE_CHAT_TRANSFER;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ104")) {
                return TYPE_REC_COMMENT;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ105")) {
                return TYPE_FLOW_MSG;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ05")) {
                return TYPE_USER_FORBID;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ108")) {
                return TYPE_AGENT_INFO_CARD;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ112")) {
                /**
                 *c2b 风险警告语消息卡片
                 */
                return TYPE_C2B_RISK_WARNING;
            } else if (StringUtil.equalsIgnoreCase(action, "NBZ110")) {
                return TYPE_ROBOT_SWITCH_BU_SYS_CARD;
            } else {
                // Any system action not listed above renders as the generic custom system type.
                return TYPE_CUSTOM_SYS;
            }
        } else if (messageContent instanceof IMImageMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_IMAGE_SELF : TYPE_IMAGE_OTHER;
        } else if (messageContent instanceof IMLocationMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_LOCATION_SELF : TYPE_LOCATION_OTHER;
        } else if (messageContent instanceof IMRemindMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_REMIND_SELF : TYPE_REMIND_OTHER;
        } else if (messageContent instanceof IMVideoMessage) {
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_VIDEO_SELF : TYPE_VIDEO_OTHER;
        } else if (messageContent instanceof IMUnSupportMessage) {
            // Unsupported content is split by its numeric type: 1000 and above is treated as a
            // system notice with no direction. Example: type 1003 gives 32 either way, while type
            // 5 gives 30 when sent and 31 when received.
            if (((IMUnSupportMessage) messageContent).getMessageType() >= 1000) {
                return TYPE_UNSUPPORT_SYS_MESSAGE;
            }
            return imMessage.getMessageDirection() == MessageDirection.SEND ? TYPE_UNSUPPORT_MESSAGE_SELF : TYPE_UNSUPPORT_MESSAGE_OTHER;
        } else {
            // Content of any other class is looked up among registered classes; an unregistered
            // class renders as the unsupported system message.
            int contentType = getContentType(messageContent);
            return contentType != -1 ? contentType : TYPE_UNSUPPORT_SYS_MESSAGE;
        }
    }

    /**
     * Registers an action-keyed extension with the next counter value. An entry already present by
     * ChatExtendObject.equals is replaced in place but keeps its stored view type and action, and
     * the counter does not move. Otherwise the entry is appended and the counter advances.
     * Example: from a fresh start, registering action A gives 1000, a following
     * registerMessageType gets 1001, and registering A again keeps 1000.
     */
    public static void registerCustomMessage(String action, Class<?> messageClass, ChatExtendHolderFactory extendTypeInterface) {
        if (PatchProxy.proxy(new Object[]{action, messageClass, extendTypeInterface}, null, changeQuickRedirect, true, 23684,
                new Class[]{String.class, Class.class, ChatExtendHolderFactory.class}).isSupported) {
            return;
        }
        ChatExtendObject chatExtendObject
                = new ChatExtendObject(action, TYPE_REGISTER_MESSAGE_START_INDEX, messageClass, extendTypeInterface);
        if (mExtendCustomMessageType == null) {
            mExtendCustomMessageType = new ArrayList<>();
        }

        // contains and indexOf both rely on ChatExtendObject.equals, whose rule decides what
        // counts as the same registration.
        if (mExtendCustomMessageType.contains(chatExtendObject)) {
            int pos = mExtendCustomMessageType.indexOf(chatExtendObject);
            chatExtendObject.setViewType(mExtendCustomMessageType.get(pos).getViewType());
            // Copying the stored action back means a replacement matched by equals keeps the
            // action of the first registration, even if the new call passed a different one.
            chatExtendObject.setAction(mExtendCustomMessageType.get(pos).getAction());
            mExtendCustomMessageType.set(pos, chatExtendObject);
            return;
        }

        mExtendCustomMessageType.add(chatExtendObject);
        // The counter moves only after a new entry is added, so the number just used is never
        // handed out again by either register method.
        TYPE_REGISTER_MESSAGE_START_INDEX++;
    }

    /**
     * Registers a class-keyed extension. Content of exactly messageClass then maps to a view type
     * through getContentType, and that view type maps to a holder through the default branch of
     * createChatHolder. A null class is ignored. A repeat registration equal to an existing entry
     * replaces its factory but keeps the old view type, leaving the counter unchanged.
     */
    public static void registerMessageType(Class<?> messageClass, ChatExtendHolderFactory extendTypeInterface) {
        if (PatchProxy.proxy(new Object[]{messageClass, extendTypeInterface}, null, changeQuickRedirect, true, 23683,
                new Class[]{Class.class, ChatExtendHolderFactory.class}).isSupported) {
            return;
        }
        if (messageClass == null) {
            return;
        }
        // The logged type is only a candidate; it is used only if no equal entry is already
        // registered.
        LogUtil.d("IM_Liu", "registerMessageType clazz = " + messageClass.getName() + " type = " + TYPE_REGISTER_MESSAGE_START_INDEX);
        ChatExtendObject chatExtendObject = new ChatExtendObject(TYPE_REGISTER_MESSAGE_START_INDEX, messageClass, extendTypeInterface);
        if (mExtendType == null) {
            mExtendType = new ArrayList<>();
        }
        // indexOf finds an equal entry by ChatExtendObject.equals. Unlike registerCustomMessage,
        // only the view type is carried over to the replacement.
        int pos = mExtendType.indexOf(chatExtendObject);
        if (pos > -1) {
            chatExtendObject.setViewType(mExtendType.get(pos).getViewType());
            mExtendType.set(pos, chatExtendObject);
            return;
        }
        mExtendType.add(chatExtendObject);
        // A new entry consumes the counter value. The increment is shared with
        // registerCustomMessage, so the next registration of either kind gets the following
        // number.
        TYPE_REGISTER_MESSAGE_START_INDEX++;
    }

}
