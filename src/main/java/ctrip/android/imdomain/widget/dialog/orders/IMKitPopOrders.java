/*
 * Shows the order-picker dialog in a chat and routes what the user does in it. A caller marked
 * with the "voip" source only gets the dialog's callbacks passed to its own listener. Chat callers
 * also get selections posted as order-change events on the event bus, and closes and "all orders"
 * taps logged. Static helpers load the tab data (orders, browse history, favorites) and hand back
 * a filled IMOrderDialogParams on the UI thread; others open an order page, search orders or
 * confirm a transfer to a human agent. The private handlers read dialogParams, which only
 * showOrders sets, so they depend on a dialog having been shown first.
 */
package ctrip.android.imdomain.widget.dialog.orders;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.imdomain.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.model.url.ChatUrlParams;
import ctrip.android.imdomain.commonview.listener.IMOrderSelectListener;
import ctrip.android.imdomain.contract.ChatDetailContact;
import ctrip.android.imdomain.dependent.ChatCommonUtil;
import ctrip.android.imdomain.dependent.ChatH5Util;
import ctrip.android.imdomain.utils.IMLogWriterUtil;
import ctrip.android.imdomain.utils.IMPlusUtil;
import ctrip.android.imdomain.viewmodel.events.ActionMultiOrderChangeEvent;
import ctrip.android.imdomain.viewmodel.events.ActionOrderChangeEvent;
import ctrip.android.imkit.widget.dialog.orders.IMKitOrderSelectDialog;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIOrderListAPI;
import ctrip.android.imlib.sdk.implus.ai.AIProductInfo;
import ctrip.android.imlib.sdk.implus.ai.AIProductListAPI;
import ctrip.android.imlib.sdk.implus.ai.BUOrderAPI;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.manager.EventBusManager;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.android.kit.utils.IMDialogUtil;
import ctrip.android.kit.utils.IMLocaleUtil;

import java.util.List;
import java.util.Map;

public class IMKitPopOrders {
    /**
     * Hot-patch hook read by every PatchProxy.proxy call below: when a patch is installed for a
     * method, the proxy result is returned and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only by gotoAllOrders to open the URL, not the context passed to showOrders.
     */
    private Context mContext;
    /**
     * Parameters of the most recently shown dialog; the log and event handlers read sourceCallPop,
     * msgIdCallPop and msgSource from here, so they depend on showOrders having run on this
     * instance.
     */
    private IMOrderDialogParams dialogParams;

    public IMKitPopOrders(Context context) {
        mContext = context;
    }

    /**
     * mode, source and extra are not stored; only the context is kept.
     */
    public IMKitPopOrders(Context context, int mode, String source, String extra) {
        mContext = context;
    }

    /**
     * Entry for the VoIP caller: it builds params with the "voip" source and delegates to the
     * general overload with no presenter and no msgId. Because of that source, the dialog's select
     * callbacks go only to selectListener and no order-change events are posted.
     */
    public Dialog showOrders(Context ctx, List<AIOrderInfo> orderInfos, boolean hasUnrelative,
                             IMOrderSelectListener selectListener, IMOrderDialogCloseData imOrderDialogCloseData) {
        // The boolean is boxed as a Byte (1 or 0) to fit the proxy's Object[] argument list.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ctx, orderInfos, new Byte(hasUnrelative ? (byte) 1 : (byte) 0), selectListener, imOrderDialogCloseData}, this, changeQuickRedirect, false, 27041, new Class[]{Context.class, List.class, Boolean.TYPE, IMOrderSelectListener.class, IMOrderDialogCloseData.class});
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }

        String orderUrl = IMPlusUtil.getOrderListUrl();
        IMOrderDialogParams params = new IMOrderDialogParams();
        // hasUnrelative controls whether the dialog offers the "not about an order" button.
        params.needNonOrderBtn = hasUnrelative;
        params.supportSearchOrder = false;
        params.tripOrderUrl = orderUrl;
        params.orderInfos = orderInfos;
        // This exact literal is what fromVoIP compares against, so changing it switches the dialog
        // to chat-mode routing.
        params.sourceCallPop = "voip";  //来源于voip的进行弹窗
        params.closeData = imOrderDialogCloseData;

        // presenter and msgId are null, so transferChat never reaches a presenter on this path.
        return showOrders(null, ctx, null, params, selectListener);
    }

    /**
     * Stores params, wraps the context in a transparent theme and shows an IMKitOrderSelectDialog
     * whose listener decides per callback whether to notify only selectListener (VoIP) or also
     * post events and logs through this instance. Returns the shown dialog, or null when ctx or
     * params is null, in which case nothing is shown and dialogParams keeps its previous value.
     */
    public Dialog showOrders(ChatDetailContact.IPresenter presenter, Context ctx, String msgId, IMOrderDialogParams params,
                             IMOrderSelectListener selectListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{presenter, ctx, msgId, params, selectListener}, this, changeQuickRedirect, false, 27042, new Class[]{ChatDetailContact.IPresenter.class, Context.class, String.class, IMOrderDialogParams.class, IMOrderSelectListener.class});
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }

        if (ctx == null || params == null) {
            return null;
        }
        // Each call overwrites the field, so with two dialogs open from one instance, both log and
        // post using the newer params.
        dialogParams = params;
        String sourcePop = params.sourceCallPop;
        // The dialog is built on the themed wrapper, while gotoAllOrders still opens URLs with
        // mContext.
        Context context = new ContextThemeWrapper(ctx, R.style.Theme_IMKit_Transparent);
        IMKitOrderSelectDialog dialog = new IMKitOrderSelectDialog(context, params, new IMOrderSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrderSelect(AIOrderInfo orderInfo, int category, Map<String, Object> ext) {
                if (PatchProxy.proxy(new Object[]{orderInfo, Integer.valueOf(category), ext}, this, changeQuickRedirect, false, 27057, new Class[]{AIOrderInfo.class, Integer.TYPE, Map.class}).isSupported) {
                    return;
                }
                // VoIP: the raw selection goes only to the caller. Chat: forwardOrderSelect posts
                // an ActionOrderChangeEvent, and selectListener is handed to the event instead of
                // being called here.
                if (fromVoIP(sourcePop)) {
                    if (selectListener != null) {
                        selectListener.onOrderSelect(orderInfo, category, ext);
                    }
                } else {
                    // The anonymous listener reaches the private orderSelect through the static
                    // forwarder, passing IMKitPopOrders.this explicitly.
                    forwardOrderSelect(IMKitPopOrders.this, orderInfo, category, msgId, params.closeData, selectListener, sourcePop, ext);
                }
            }

            @Override
            public void onProductSelect(AIProductInfo productInfo, int category, Map<String, Object> ext) {
                if (PatchProxy.proxy(new Object[]{productInfo, Integer.valueOf(category), ext}, this, changeQuickRedirect, false, 27058, new Class[]{AIProductInfo.class, Integer.TYPE, Map.class}).isSupported) {
                    return;
                }
                // Same split as order selection; in chat mode the event is built by productSelect.
                if (fromVoIP(sourcePop)) {
                    if (selectListener != null) {
                        selectListener.onProductSelect(productInfo, category, ext);
                    }
                } else {
                    forwardProductSelect(IMKitPopOrders.this, productInfo, category, msgId, params.closeData, selectListener, sourcePop, ext);
                }
            }

            @Override
            public void gotoAllOrders(String url, Map<String, Object> ext) {
                if (PatchProxy.proxy(new Object[]{url, ext}, this, changeQuickRedirect, false, 27061, new Class[]{String.class, Map.class}).isSupported) {
                    return;
                }
                // The caller is notified before the URL is opened. Unlike selection, this runs for
                // VoIP too, so the VoIP caller's page also gets the log entry and the opened URL.
                if (selectListener != null) {
                    selectListener.gotoAllOrders(url, ext);
                }
                forwardGotoAllOrders(IMKitPopOrders.this, url, ext);
            }

            @Override
            public void noneOrderInquire(Map<String, Object> ext) {
                if (PatchProxy.proxy(new Object[]{ext}, this, changeQuickRedirect, false, 27062, new Class[]{Map.class}).isSupported) {
                    return;
                }
                // The caller is always notified; the "no order" event is posted only for chat
                // sources.
                if (selectListener != null) {
                    selectListener.noneOrderInquire(ext);
                }
                if (!fromVoIP(sourcePop)) {
                    forwardNoneOrderInquire(IMKitPopOrders.this, msgId, sourcePop, selectListener, ext);
                }
            }

            @Override
            public void onDismiss(IMOrderDialogCloseData data, Map<String, Object> ext) {
                if (PatchProxy.proxy(new Object[]{data, ext}, this, changeQuickRedirect, false, 27060, new Class[]{IMOrderDialogCloseData.class, Map.class}).isSupported) {
                    return;
                }
                // The caller always hears about the dismiss; the close is logged only for chat
                // sources.
                if (selectListener != null) {
                    selectListener.onDismiss(data, ext);
                }
                if (!fromVoIP(sourcePop)) {
                    forwardCloseOrderPop(IMKitPopOrders.this, selectListener, data, ext);
                }
            }

            @Override
            public void onFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27059, new Class[0]).isSupported) {
                    return;
                }
                // Failure is only passed on; nothing is logged or posted.
                if (selectListener != null) {
                    selectListener.onFailed();
                }
            }

            @Override
            public void transferChat(String tag) {
                if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 27063, new Class[]{String.class}).isSupported) {
                    return;
                }
                if (selectListener != null) {
                    selectListener.transferChat(tag);
                }

                // The presenter takes over only in chat mode and only when one was given. The VoIP
                // overload passes null, so there only selectListener reacts.
                if (!fromVoIP(sourcePop)) {
                    if (presenter != null) {
                        presenter.transferToChat(ctx, tag, null);
                    }
                }
            }

            @Override
            public void onMultiOrderConfirm(List<AIOrderInfo> orderList) {
                if (PatchProxy.proxy(new Object[]{orderList}, this, changeQuickRedirect, false, 27064, new Class[]{List.class}).isSupported) {
                    return;
                }
                // Multi-order confirmation has no VoIP check: the caller is notified and an
                // ActionMultiOrderChangeEvent is always posted. The event's source is
                // params.msgSource, not sourcePop.
                if (selectListener != null) {
                    selectListener.onMultiOrderConfirm(orderList);
                }
                forwardOnMultiOrderConfirm(IMKitPopOrders.this,
                        orderList,
                        presenter,
                        msgId,
                        params.closeData,
                        selectListener,
                        params.msgSource,
                        null);
            }
        });
        // The dialog is shown before it is returned, so callers receive a visible dialog they may
        // dismiss.
        dialog.show();
        return dialog;
    }

    /**
     * The static forwarders let the anonymous listener call this class's private handlers on a
     * given instance.
     */
    public static void forwardCloseOrderPop(IMKitPopOrders orders, IMOrderSelectListener listener, IMOrderDialogCloseData data, Map ext) {
        orders.closeOrderPop(listener, data, ext);
    }

    public static void forwardGotoAllOrders(IMKitPopOrders orders, String url, Map ext) {
        orders.gotoAllOrders(url, ext);
    }

    public static void forwardNoneOrderInquire(IMKitPopOrders orders, String msgId, String source, IMOrderSelectListener listener, Map ext) {
        orders.noneOrderInquire(msgId, source, listener, ext);
    }

    /**
     * Loads one tab's data into params and calls back on the UI thread with the same params
     * object, now filled. History and Favorite fetch product lists; every other TabType fetches
     * orders. The return value is whatever the chosen loader returns, which is true on every
     * unpatched path. Example: with params null and TabType.Order, an empty params is created,
     * getOrders sees no requestOrderUrl and reports FAILED, and callback gets (FAILED, that empty
     * params, null) on the UI thread.
     */
    public static boolean chooseOrderAndProduct(IMOrderDialogParams params, TabType tabIndex, IMResultCallBack<IMOrderDialogParams> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params, tabIndex, callback}, null, changeQuickRedirect, true, 27052, new Class[]{IMOrderDialogParams.class, TabType.class, IMResultCallBack.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (params == null) {
            params = new IMOrderDialogParams();
        }

        // params may have been reassigned above, so the anonymous classes need this final copy.
        final IMOrderDialogParams finalParams = params;
        if (tabIndex == TabType.History) {
            return getHistories(params, new IMResultCallBack<AIProductListAPI.ProductListResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(final ErrorCode code, final AIProductListAPI.ProductListResponse response, final Exception e) {
                    if (PatchProxy.proxy(new Object[]{code, response, e}, this, changeQuickRedirect, false, 27069, new Class[]{ErrorCode.class, AIProductListAPI.ProductListResponse.class, Exception.class}).isSupported) {
                        return;
                    }
                    // The result is moved to the UI thread before it is written into finalParams
                    // and the callback runs, so callers can update views directly.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27071, new Class[0]).isSupported) {
                                return;
                            }
                            // A null response clears historyInfos, so a failed reload does not
                            // leave the old list in place.
                            finalParams.historyInfos = response != null ? response.historyDetails : null;
                            if (callback != null) {
                                callback.onResult(code, finalParams, e);
                            }
                        }
                    });
                }
            });
        } else if (tabIndex == TabType.Favorite) {
            // Same flow as History, but only favoriteInfos is written, even though test data fills
            // both lists.
            return getFavorites(params, new IMResultCallBack<AIProductListAPI.ProductListResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(final ErrorCode code, final AIProductListAPI.ProductListResponse response, final Exception e) {
                    if (PatchProxy.proxy(new Object[]{code, response, e}, this, changeQuickRedirect, false, 27072, new Class[]{ErrorCode.class, AIProductListAPI.ProductListResponse.class, Exception.class}).isSupported) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27074, new Class[0]).isSupported) {
                                return;
                            }
                            // As with history, a null response sets the list to null.
                            finalParams.favoriteInfos = response != null ? response.favoriteDetails : null;
                            if (callback != null) {
                                callback.onResult(code, finalParams, e);
                            }
                        }
                    });
                }
            });
        } else {
            // Any other tab, including a null tabIndex, loads orders.
            return getOrders(params, new IMResultCallBack<AIOrderListAPI.OrderListResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(final ErrorCode code, final AIOrderListAPI.OrderListResponse response, final Exception e) {
                    if (PatchProxy.proxy(new Object[]{code, response, e}, this, changeQuickRedirect, false, 27075, new Class[]{ErrorCode.class, AIOrderListAPI.OrderListResponse.class, Exception.class}).isSupported) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27077, new Class[0]).isSupported) {
                                return;
                            }
                            // Unlike the product tabs, a null response leaves the previous order
                            // lists and config untouched; only the callback runs.
                            if (response != null) {
                                // Only the chosen-orders list is filtered against currentOid; the
                                // search and recommended lists pass null as the second argument.
                                finalParams.orderInfos = response.getOrderListWithFilter(response.chooseOrderDetails, finalParams.currentOid);
                                finalParams.searchInfos = response.getOrderListWithFilter(response.searchOrderDetails, null);
                                finalParams.recommendOrderDetails = response.getOrderListWithFilter(response.recommendOrderDetails, null);
                                //给推荐订单加上aiSdk的标识
                                if (finalParams.recommendOrderDetails != null && finalParams.recommendOrderDetails.size() > 0) {
                                    // Recommended orders are tagged with dataSource "ai" so later
                                    // handling can tell them apart from the user's own orders;
                                    // null entries are skipped.
                                    for (AIOrderInfo orderInfo : finalParams.recommendOrderDetails) {
                                        if (orderInfo != null) {
                                            orderInfo.dataSource = "ai";
                                        }
                                    }
                                }
                                finalParams.orderConfig = response.config;
                            }
                            if (callback != null) {
                                callback.onResult(code, finalParams, e);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes the close log for the dialog. The data argument and listener are not used; only the
     * shown dialog's source, msgId and ext go into the log.
     */
    private void closeOrderPop(IMOrderSelectListener listener, IMOrderDialogCloseData data, Map<String, Object> ext) {
        if (PatchProxy.proxy(new Object[]{listener, data, ext}, this, changeQuickRedirect, false, 27044, new Class[]{IMOrderSelectListener.class, IMOrderDialogCloseData.class, Map.class}).isSupported) {
            return;
        }
        IMLogWriterUtil.logOrderPopCommon(
                "c_implus_otherorder_close",
                dialogParams.sourceCallPop,
                dialogParams.msgIdCallPop,
                ext);
    }

    /**
     * 从账号订单页获取订单后，弹窗确认转人工
     */
    public static void confirmTransferChatFromOrder(Context activity, AIOrderInfo orderInfo, String params, IMResultCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{activity, orderInfo, params, callback}, null, changeQuickRedirect, true, 27050, new Class[]{Context.class, AIOrderInfo.class, String.class, IMResultCallBack.class}).isSupported) {
            return;
        }
        // Needs a context, an order and a non-empty params string. If any is missing, only the
        // error toast is shown and callback is never called.
        if (activity != null && orderInfo != null && !TextUtils.isEmpty(params)) {
            JSONObject paramsJson = null;
            try {
                // A malformed string leaves paramsJson null, which is handled as a failure below.
                paramsJson = JSON.parseObject(params);
            } catch (Exception e) {
            }

            // Parse failure (or a JSON null) reports FAILED to callback and shows the error toast;
            // no dialog appears.
            if (paramsJson == null) {
                if (callback != null) {
                    callback.onResult(IMResultCallBack.ErrorCode.FAILED, null, null);
                }
                ChatCommonUtil.showCommonErrorToast();
                return;
            }
            // Order fields are merged into the caller's JSON, overwriting keys of the same name.
            // bizType is stored as a string, e.g. targetBizType 2 becomes "2".
            paramsJson.put("orderId", orderInfo.orderID);
            paramsJson.put("bizType", String.valueOf(orderInfo.targetBizType));
            paramsJson.put("hotelId", orderInfo.supplierId);
            // Dialog texts come from the params keys title, confirm, okbtn and cancelbtn; a
            // missing or empty confirm becomes a null message.
            String title = paramsJson.getString("title");
            String safeConfirm = paramsJson.getString("confirm");
            SpannableString confirm = TextUtils.isEmpty(safeConfirm) ? null : new SpannableString(safeConfirm);
            String cancelbtn = paramsJson.getString("cancelbtn");
            String okbtn = paramsJson.getString("okbtn");
            // The merged JSON is serialized once here, and the confirm button returns this string.
            final String finalParams = paramsJson.toString();
            IMDialogUtil.showCommonConfirmDialog(activity, title, confirm, okbtn, cancelbtn, new IMDialogUtil.MultiDialogCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLeftClick() {
                    // The left (cancel) button reports FAILED with no data.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27065, new Class[0]).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(IMResultCallBack.ErrorCode.FAILED, null, null);
                    }
                }

                @Override
                public void onRightClick() {
                    // The right (ok) button reports SUCCESS with the merged JSON, e.g.
                    // {"title":"T"} plus orderId, bizType and hotelId.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27066, new Class[0]).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(IMResultCallBack.ErrorCode.SUCCESS, finalParams, null);
                    }
                }
            });
        } else {
            ChatCommonUtil.showCommonErrorToast();
        }
    }

    /**
     * The raw List and Map parameters are passed on to the typed private handler.
     */
    public static void forwardOnMultiOrderConfirm(IMKitPopOrders orders, List orderList, ChatDetailContact.IPresenter presenter, String msgId, IMOrderDialogCloseData data, IMOrderSelectListener listener, String source, Map ext) {
        orders.onMultiOrderConfirm(orderList, presenter, msgId, data, listener, source, ext);
    }

    public static void forwardOrderSelect(IMKitPopOrders orders, AIOrderInfo orderInfo, int category, String msgId, IMOrderDialogCloseData data, IMOrderSelectListener listener, String source, Map ext) {
        orders.orderSelect(orderInfo, category, msgId, data, listener, source, ext);
    }

    public static void forwardProductSelect(IMKitPopOrders orders, AIProductInfo productInfo, int category, String msgId, IMOrderDialogCloseData data, IMOrderSelectListener listener, String source, Map ext) {
        orders.productSelect(productInfo, category, msgId, data, listener, source, ext);
    }

    /**
     * True only for the exact, case-sensitive string "voip": fromVoIP("voip") is true, while
     * fromVoIP(null) and fromVoIP("VOIP") are false.
     */
    public static boolean fromVoIP(String inputSource) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputSource}, null, changeQuickRedirect, true, 27049, new Class[]{String.class});
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : TextUtils.equals(inputSource, "voip");
    }

    /**
     * Fetches the user's favorite products. The callback receives the raw response (SUCCESS or
     * failure code) on whatever thread delivers it; chooseOrderAndProduct does the UI-thread hop.
     * Every unpatched path returns true.
     */
    private static boolean getFavorites(IMOrderDialogParams params, final IMResultCallBack<AIProductListAPI.ProductListResponse> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params, callback}, null, changeQuickRedirect, true, 27054, new Class[]{IMOrderDialogParams.class, IMResultCallBack.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // When test mode is off, the real request is sent. When it is on, the code below answers
        // at once with generated lists and no network call.
        if (!FakeDataUtil.canGoTestCode()) {
            // A null params reports FAILED instead of sending a request.
            if (params == null) {
                if (callback != null) {
                    callback.onResult(IMResultCallBack.ErrorCode.FAILED, null, null);
                }
                return true;
            }
            // The request carries only chatId, sessionId and bizType from params.
            IMHttpClientManager.instance().sendRequest(new AIProductListAPI.ProductListRequest("13500/getUserFavorites.json", params.chatId, params.sessionId, params.bizType),
                    AIProductListAPI.ProductListResponse.class, callback);
            return true;
        }

        // Test data fills both historyDetails and favoriteDetails and is delivered synchronously
        // with SUCCESS.
        if (callback != null) {
            AIProductListAPI.ProductListResponse response = new AIProductListAPI.ProductListResponse();
            response.historyDetails = FakeDataUtil.getFakeProdList();
            response.favoriteDetails = FakeDataUtil.getFakeProdList();
            callback.onResult(IMResultCallBack.ErrorCode.SUCCESS, response, null);
        }
        return true;
    }

    /**
     * Same structure as getFavorites, but requests browse history.
     */
    private static boolean getHistories(IMOrderDialogParams params, final IMResultCallBack<AIProductListAPI.ProductListResponse> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params, callback}, null, changeQuickRedirect, true, 27055, new Class[]{IMOrderDialogParams.class, IMResultCallBack.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (!FakeDataUtil.canGoTestCode()) {
            if (params == null) {
                if (callback != null) {
                    callback.onResult(IMResultCallBack.ErrorCode.FAILED, null, null);
                }
                return true;
            }
            // Only the request path differs from getFavorites; the response type and test data are
            // the same.
            IMHttpClientManager.instance().sendRequest(new AIProductListAPI.ProductListRequest("13500/getUserBrowseHistory.json", params.chatId, params.sessionId, params.bizType),
                    AIProductListAPI.ProductListResponse.class, callback);
            return true;
        }

        if (callback != null) {
            AIProductListAPI.ProductListResponse response = new AIProductListAPI.ProductListResponse();
            response.historyDetails = FakeDataUtil.getFakeProdList();
            response.favoriteDetails = FakeDataUtil.getFakeProdList();
            callback.onResult(IMResultCallBack.ErrorCode.SUCCESS, response, null);
        }
        return true;
    }

    /**
     * Sends the order-list request to params.requestOrderUrl and passes the raw response to
     * callback. It fails at once, with no request, when params is null or the URL is empty; every
     * unpatched path returns true.
     */
    public static boolean getOrders(IMOrderDialogParams params, IMResultCallBack<AIOrderListAPI.OrderListResponse> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params, callback}, null, changeQuickRedirect, true, 27053, new Class[]{IMOrderDialogParams.class, IMResultCallBack.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (params == null || TextUtils.isEmpty(params.requestOrderUrl)) {
            if (callback != null) {
                callback.onResult(IMResultCallBack.ErrorCode.FAILED, null, null);
            }
            return true;
        }

        List<String> orderIds = params.orderIds;
        // A non-empty orderIds list forces searchType 3. Otherwise the searchType already in
        // params is sent unchanged, so a 3 left from an earlier call stays.
        if (orderIds != null && orderIds.size() > 0) {
            params.searchType = 3;
        }

        // The locale comes from IMLocaleUtil.getNotNullLocale; every other field is taken from
        // params as it is.
        IMHttpClientManager.instance().sendRequest(new AIOrderListAPI.OrderListRequest(
                        params.requestOrderUrl,
                        params.bu,
                        params.currentOid,
                        params.orderIds,
                        params.sessionId,
                        params.thpToken,
                        params.bizType,
                        IMLocaleUtil.getNotNullLocale(),
                        params.searchType),
                AIOrderListAPI.OrderListResponse.class, callback);
        return true;
    }

    /**
     * Logs the "all orders" tap with the current dialog's source and msgId, then opens the URL
     * with the constructor context.
     */
    private void gotoAllOrders(String url, Map<String, Object> ext) {
        if (PatchProxy.proxy(new Object[]{url, ext}, this, changeQuickRedirect, false, 27043, new Class[]{String.class, Map.class}).isSupported) {
            return;
        }
        IMLogWriterUtil.logOrderPopCommon("c_implus_otherorder_allorder",
                dialogParams.sourceCallPop,
                dialogParams.msgIdCallPop,
                ext);
        ChatH5Util.openUrl(mContext, url);
    }

    /**
     * Opens an order's page. Some orders need their URL fetched first by jumpType and orderID; the
     * others use orderActionUrl directly. A null order only shows the error toast.
     */
    public static void jumpOrder(Context activity, AIOrderInfo orderInfo, int jumpType) {
        if (PatchProxy.proxy(new Object[]{activity, orderInfo, Integer.valueOf(jumpType)}, null, changeQuickRedirect, true, 27056, new Class[]{Context.class, AIOrderInfo.class, Integer.TYPE}).isSupported) {
            return;
        }
        if (orderInfo == null) {
            ChatCommonUtil.showCommonErrorToast();
            return;
        }
        // This branch opens the page asynchronously from the request callback, so jumpOrder
        // returns before anything opens.
        if (orderInfo.needGetUrl()) //需要再走一次取单Url接口
        {
            IMHttpClientManager.instance().sendRequest(
                    new BUOrderAPI.BUOrderAPIRequest(jumpType, orderInfo.orderID),
                    BUOrderAPI.BUOrderAPIResponse.class,
                    new IMResultCallBack<BUOrderAPI.BUOrderAPIResponse>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(ErrorCode code, BUOrderAPI.BUOrderAPIResponse response, Exception e) {
                            if (PatchProxy.proxy(new Object[]{code, response, e}, this, changeQuickRedirect, false, 27078, new Class[]{ErrorCode.class, BUOrderAPI.BUOrderAPIResponse.class, Exception.class}).isSupported) {
                                return;
                            }
                            // The page opens only when the request succeeded, the response has
                            // status code 0 and orderUrl() is non-empty; anything else ends in the
                            // error toast.
                            if (code == ErrorCode.SUCCESS && response != null && response.status != null &&
                                    response.status.code == 0 && !TextUtils.isEmpty(response.orderUrl())) {
                                ChatUrlParams orderParams = new ChatUrlParams(response.orderUrl(), null);
                                CTIMHelperHolder.getUrlHelper().openUrl(activity, orderParams);
                            } else {
                                // Status code -1 first shows the specific "cannot operate" toast,
                                // and the common error toast then follows as well.
                                if (code == ErrorCode.SUCCESS && response != null && response.status != null && response.status.code == -1) {
                                    ChatCommonUtil.showToast(R.string.key_im_cannotopreate2);
                                }
                                ChatCommonUtil.showCommonErrorToast();
                            }
                        }
                    });
        } else {
            // No URL check here: orderActionUrl is passed to the URL helper as it is.
            ChatUrlParams orderParams = new ChatUrlParams(orderInfo.orderActionUrl, null);
            CTIMHelperHolder.getUrlHelper().openUrl(activity, orderParams);
        }
    }

    /**
     * Posts an order-change event with no order, marking the "none order" service (value 1) and
     * its origin as the order list. Subscribers receive the listener and ext through the event.
     */
    private void noneOrderInquire(String msgId, String originSource, IMOrderSelectListener listener, Map<String, Object> ext) {
        if (PatchProxy.proxy(new Object[]{msgId, originSource, listener, ext}, this, changeQuickRedirect, false, 27047, new Class[]{String.class, String.class, IMOrderSelectListener.class, Map.class}).isSupported) {
            return;
        }
        // Category is 0 because no order was picked; msgSource comes from the dialog's stored
        // params.
        ActionOrderChangeEvent event = new ActionOrderChangeEvent((AIOrderInfo) null, msgId, 0, dialogParams.msgSource);
        event.noneOrderService = 1;
        event.source = originSource;
        event.noneOrderSource = "order_list";
        event.clickListener = listener;
        event.ext = ext;
        EventBusManager.post(event);
    }

    /**
     * Posts one event carrying the whole confirmed list. The presenter and close data parameters
     * are accepted but not put on the event.
     */
    private void onMultiOrderConfirm(List<AIOrderInfo> orderList, ChatDetailContact.IPresenter presenter, String msgId, IMOrderDialogCloseData data, IMOrderSelectListener listener, String senderSource, Map<String, Object> ext) {
        if (PatchProxy.proxy(new Object[]{orderList, presenter, msgId, data, listener, senderSource, ext}, this, changeQuickRedirect, false, 27048, new Class[]{List.class, ChatDetailContact.IPresenter.class, String.class, IMOrderDialogCloseData.class, IMOrderSelectListener.class, String.class, Map.class}).isSupported) {
            return;
        }
        ActionMultiOrderChangeEvent event = new ActionMultiOrderChangeEvent(orderList, msgId, dialogParams.msgSource);
        event.source = senderSource;
        event.clickListener = listener;
        event.ext = ext;
        EventBusManager.post(event);
    }

    /**
     * Turns a single order pick into an ActionOrderChangeEvent with the close data, source,
     * listener and ext attached, so the subscriber can answer the caller and close the dialog.
     */
    private void orderSelect(AIOrderInfo orderInfo, int category, String msgId, IMOrderDialogCloseData data, IMOrderSelectListener listener, String senderSource, Map<String, Object> ext) {
        if (PatchProxy.proxy(new Object[]{orderInfo, Integer.valueOf(category), msgId, data, listener, senderSource, ext}, this, changeQuickRedirect, false, 27045, new Class[]{AIOrderInfo.class, Integer.TYPE, String.class, IMOrderDialogCloseData.class, IMOrderSelectListener.class, String.class, Map.class}).isSupported) {
            return;
        }
        ActionOrderChangeEvent event = new ActionOrderChangeEvent(orderInfo, msgId, category, dialogParams.msgSource);
        event.closeData = data;
        event.source = senderSource;
        event.clickListener = listener;
        event.ext = ext;
        EventBusManager.post(event);
    }

    /**
     * Like orderSelect, but the event wraps a product and sets noneOrderService to 3, so
     * subscribers can tell product picks from order picks.
     */
    private void productSelect(AIProductInfo tripInfo, int category, String msgId, IMOrderDialogCloseData data, IMOrderSelectListener listener, String senderSource, Map<String, Object> ext) {
        if (PatchProxy.proxy(new Object[]{tripInfo, Integer.valueOf(category), msgId, data, listener, senderSource, ext}, this, changeQuickRedirect, false, 27046, new Class[]{AIProductInfo.class, Integer.TYPE, String.class, IMOrderDialogCloseData.class, IMOrderSelectListener.class, String.class, Map.class}).isSupported) {
            return;
        }
        ActionOrderChangeEvent event = new ActionOrderChangeEvent(tripInfo, msgId, category, dialogParams.msgSource);
        event.noneOrderService = 3;
        event.closeData = data;
        event.source = senderSource;
        event.clickListener = listener;
        event.ext = ext;
        EventBusManager.post(event);
    }

    /**
     * A bizType of 0 matches every order; otherwise the two must be equal. For example, (0, 5) and
     * (3, 3) give true, and (3, 5) gives false.
     */
    public static boolean sameBizType(int bizType, int orderBizType) {
        return bizType == 0 || bizType == orderBizType;
    }

    /**
     * Delegates the search to the user helper and passes its JSON result through unchanged. The
     * search is logged only after a SUCCESS result.
     */
    public static void searchOrders(Context context, String searchText, String checkbox, String pageNum,
                                    IMResultCallBack<String> resultCallback, final String sourcePage, final String extra) {
        if (PatchProxy.proxy(new Object[]{context, searchText, checkbox, pageNum, resultCallback, sourcePage, extra}, null, changeQuickRedirect, true, 27051, new Class[]{Context.class, String.class, String.class, String.class, IMResultCallBack.class, String.class, String.class}).isSupported) {
            return;
        }
        final IMResultCallBack<String> callback = resultCallback;
        CTIMHelperHolder.getUserHelper().searchOrders(context, searchText, checkbox, pageNum, new IMResultCallBack<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(ErrorCode code, String json, Exception e) {
                if (PatchProxy.proxy(new Object[]{code, json, e}, this, changeQuickRedirect, false, 27067, new Class[]{ErrorCode.class, String.class, Exception.class}).isSupported) {
                    return;
                }
                // The caller hears the result before the log entry is written.
                if (callback != null) {
                    callback.onResult(code, json, e);
                }

                // Failed or empty searches are not logged; sourcePage and extra are used only for
                // this log.
                if (code == ErrorCode.SUCCESS) {
                    IMLogWriterUtil.logOrderSearch(sourcePage, extra);
                }
            }
        });
    }
}
