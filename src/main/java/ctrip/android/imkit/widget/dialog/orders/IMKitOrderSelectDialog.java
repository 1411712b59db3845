/*
 * Shows a bottom-sheet dialog where the user picks an order, either one at a time or several at
 * once. The constructor copies the order lists and mode flags out of the params. onCreate picks
 * the starting list, strips null entries from it and renders it through the shared adapter.
 * Adapter callbacks then drive selection, transfer to another business chat, moves between the
 * list, search-history and search-result pages, and the final multi-order confirm. Each exit ends
 * in a call on IMOrderSelectListener. Plain dismiss() also reports onDismiss with
 * params.closeData, while the direct-exit paths close through super.dismiss() and skip that
 * report.
 */
package ctrip.android.imkit.widget.dialog.orders;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.imdomain.utils.IMViewUtil;
import ctrip.android.imdomain.utils.ResourceUtil;
import ctrip.android.imkit.R;
import ctrip.android.imdomain.commonview.listener.IMOrderSelectListener;
import ctrip.android.imdomain.dependent.ChatCommonUtil;
import ctrip.android.imdomain.manager.IMLoadingManager;
import ctrip.android.imdomain.utils.DensityUtils;
import ctrip.android.imdomain.utils.IMLogWriterUtil;
import ctrip.android.imdomain.utils.IMPlusUtil;
import ctrip.android.imdomain.utils.Utils;
import ctrip.android.imdomain.widget.FixedLinearLayoutManager;
import ctrip.android.imdomain.widget.IMKitFontView;
import ctrip.android.imkit.widget.dialog.IMKitBaseBottomDialog;
import ctrip.android.imdomain.widget.dialog.orders.IMKitPopOrders;
import ctrip.android.imdomain.widget.dialog.orders.IMOrderDialogParams;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIOrderListAPI;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.kit.utils.IconFontUtil;
import ctrip.android.kit.widget.IMTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IMKitOrderSelectDialog extends IMKitBaseBottomDialog {

    /**
     * These defaults apply only when the constructor receives null params, and onCreate then
     * closes the dialog at once.
     */
    private CloseType closeType = CloseType.Close;
    private PageType pageType = PageType.OrderList;
    private IMKitFontView icClose;
    private IMTextView icSearch;
    private IMTextView tvPopTitle;
    private RecyclerView rvOrderList;
    private View nonOrderBtn;
    private IMOrderDialogParams params;
    private List<AIOrderInfo> orderInfos;
    private List<AIOrderInfo> searchInfos;
    private List<AIOrderInfo> recommendOrderInfos;
    private IMKitOrderAdapter orderAdapter;
    private IMOrderSelectListener clickListener;
    private boolean needAllOrder;
    private IMKitOrderAdapter.Params adapterParams;
    /**
     * The list picked in onCreate; it is assigned nowhere else, so the tracked "num" keeps its
     * size after switching to search pages.
     */
    private List<AIOrderInfo>  currentList;
    private LinearLayout bottomContainer;
    private IMTextView tvBottomEnsure;
    /**
     * The same map instance goes to the adapter, so the dialog and the adapter read and change one
     * shared selection state.
     */
    private Map<Integer, AIOrderInfo> chooseMap = new HashMap<>(); //Map index根据位置与Item一致 不是order index
    private boolean enableMultiOrder;
    private List<AIOrderInfo> multiOrderInfos;


    /**
     * When params is null every field keeps its default and onCreate closes the dialog before any
     * view is set up. needAllOrder becomes true only when tripOrderUrl is non-empty, and it later
     * drives the adapter's showOrderInFooter flag.
     */
    public IMKitOrderSelectDialog(@NonNull Context context, IMOrderDialogParams params, IMOrderSelectListener clickListener) {
        super(context);
        this.params = params;
        if (params != null) {
            this.needAllOrder = !TextUtils.isEmpty(params.tripOrderUrl);
            this.orderInfos = this.params.orderInfos;
            this.searchInfos = this.params.searchInfos;
            this.recommendOrderInfos = this.params.recommendOrderDetails;
            this.enableMultiOrder = params.enableMultiOrder;
            this.multiOrderInfos = params.multiOrderInfos;
            this.closeType = this.params.closeType;
            this.pageType = this.params.pageType;
        }
        this.clickListener = clickListener;
    }

    private void closeAction() {
        dismiss();
    }

    private void enableOrderSearchEntrance(boolean enable) {
        // The icon shows only when both the caller asks for it and the params allow order search,
        // but the click listener is attached either way.
        icSearch.setVisibility(enable && this.params.supportSearchOrder ? View.VISIBLE : View.GONE);
        icSearch.setOnClickListener(v ->
                searchOrders("c_implus_searchbyother_icon", getNewTrackInfo())
        );
    }

    /**
     * Builds the tracking map passed to every listener callback: the data source tag for the
     * current page type and the size of currentList, which is 0 when it is null.
     */
    private Map<String, Object> getNewTrackInfo() {
        String dataSource =  isRecommendOrderListPage() ? "ai" : "oi";  //回传客户端数据来源 OI:订单信息,AI:购书推荐
        int size = currentList != null ? currentList.size() : 0;
        Map<String, Object> trackInfo = new HashMap<>();
        trackInfo.put("data_source", dataSource);
        trackInfo.put("num", size);
        return trackInfo;
    }

    private void gotoAllOrders(Map<String, Object> trackMap) {
        // Outside the VoIP source, the overridden dismiss() also fires onDismiss with closeData;
        // from VoIP only the base dialog closes and no dismiss callback is sent.
        if (!IMKitPopOrders.fromVoIP(this.params.sourceCallPop)) {
            this.dismiss();
        } else {
            super.dismiss();
        }

        if (this.clickListener != null) {
            this.clickListener.gotoAllOrders(this.params.tripOrderUrl, trackMap);
        }
    }

    private void initViewData() {
        icClose = findViewById(R.id.order_pop_close);
        icSearch = findViewById(R.id.order_pop_search);
        icSearch.setText(IconFontUtil.icon_search_order);
        tvPopTitle = findViewById(R.id.pop_order_title);
        nonOrderBtn = findViewById(R.id.order_none_btn);
        bottomContainer = findViewById(R.id.ll_bottom_container);
        tvBottomEnsure = findViewById(R.id.tv_bottom_ensure);

        // The adapter gets the multi-select flag and the shared chooseMap, so checkbox state
        // survives re-binding.
        orderAdapter = new IMKitOrderAdapter(mContext, enableMultiOrder, chooseMap);
        orderAdapter.setOrderClickListener(new IMKitOrderAdapter.OrderClickListener() {

            @Override
            public void onClick(AIOrderInfo orderDetailVO, int index) {
                // The index is the adapter position and is passed through to logging and to
                // onOrderSelect.
                onSelect(orderDetailVO, index, getNewTrackInfo());
            }

            @Override
            public void onFooterAll() {
                gotoAllOrders(getNewTrackInfo());
            }

            @Override
            public void onFooterSearch() {
                searchOrders("c_implus_searchbyother", getNewTrackInfo());
            }

            @Override
            public void onSearchEntrance() {
                IMLogWriterUtil.logOrderPopAction(true, "c_implus_searchbypreviously", null,
                        params.sourceCallPop, params.msgIdCallPop,
                        Utils.getListSize(isRecommendOrderListPage() ? recommendOrderInfos : orderInfos), null);
                openSearchPage(searchInfos, PageType.SearchHistory);
            }

            @Override
            public void onChoose(AIOrderInfo orderDetailVO, int index, boolean isChoose) {
                if (isChoose) {
                    // Keyed by position, so choosing the same row twice overwrites its entry
                    // instead of counting it twice.
                    chooseMap.put(index, orderDetailVO);
                } else {
                    chooseMap.remove(index);
                }
                // The count suffix mirrors the map size, so with two rows chosen the button reads
                // the confirm text followed by "(2)". With none chosen it shows the bare confirm
                // text.
                String addNumInText = chooseMap.size() > 0 ? "(" + chooseMap.size() + ")" : "";
                IMViewUtil.setText(tvBottomEnsure, ResourceUtil.getStringFromRes(R.string.key_im_servicechat_confirm) + addNumInText, false);
            }
        });
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing and the dialog stays open.
                if (clickListener != null) {
                    List<AIOrderInfo> selectedOrders = new ArrayList<>();
                    // Orders are gathered in HashMap iteration order, which need not match the
                    // on-screen order.
                    for (Map.Entry<Integer, AIOrderInfo> entry : chooseMap.entrySet()) {
                        selectedOrders.add(entry.getValue());
                    }
                    // An empty selection only shows a toast, and the dialog stays open.
                    if (selectedOrders.size() == 0) {
                        ChatCommonUtil.showToast(R.string.imkit_multi_order_nochoose);
                        return;
                    }
                    clickListener.onMultiOrderConfirm(selectedOrders);
                    // Closes via the base class, so onDismiss is not reported after a confirmed
                    // multi-order pick.
                    IMKitOrderSelectDialog.super.dismiss();
                }
            }
        });

        rvOrderList = findViewById(R.id.order_list);
        rvOrderList.setAdapter(orderAdapter);
        rvOrderList.setLayoutManager(new FixedLinearLayoutManager(mContext));
        if (enableMultiOrder) {
            // In multi-select mode the list gets 16dp side padding and 32dp bottom padding.
            rvOrderList.setPadding(DensityUtils.dp2px(16), 0, DensityUtils.dp2px(16), DensityUtils.dp2px(32));
        }

        // This one Params object is reused and mutated by setupAdapterParams on every page switch;
        // showOrderInFooter is set only here.
        adapterParams = new IMKitOrderAdapter.Params();
        adapterParams.showOrderInFooter = needAllOrder;
    }

    private boolean isOrderPage() {
        // Only the first-level pages count as order pages; the search pages and multi-select do
        // not.
        return this.pageType == PageType.OrderList || this.pageType == PageType.RecommendOrderList;
    }

    private boolean isRecommendOrderListPage() {
        return this.pageType == PageType.RecommendOrderList;
    }

    private void noneOrderEnquire(Map<String, Object> trackMap) {
        // Closes without the onDismiss callback, because noneOrderInquire already tells the
        // listener how the dialog ended.
        super.dismiss();
        if (this.clickListener != null) {
            this.clickListener.noneOrderInquire(trackMap);
        }
    }

    private void onFailed() {
        if (this.clickListener != null) {
            this.clickListener.onFailed();
        }
    }

    private void onSelect(AIOrderInfo orderInfo, int index, Map<String, Object> trackMap) {
        // The last argument is "F" on order pages and "T" elsewhere, marking whether the pick came
        // from a search page.
        IMLogWriterUtil.logOrderPopAction(false, "c_implus_chooseotherorder", orderInfo,
                this.params.sourceCallPop, this.params.msgIdCallPop, index, isOrderPage() ? "F" : "T");
        // A null order, or one whose targetBizType matches this chat's bizType, is returned
        // directly. Any other order needs a chat transfer instead.
        if (orderInfo == null
                || IMKitPopOrders.sameBizType(this.params.bizType, orderInfo.targetBizType)) { //自己或者退出query, 直接选择
            // The base-class dismiss is used so that only onOrderSelect, and not onDismiss,
            // reaches the listener.
            super.dismiss();
            if (this.clickListener != null) {
                this.clickListener.onOrderSelect(orderInfo, index, trackMap);
            }
        } else {
            onTransferChat(orderInfo, index);
        }
    }

    private void onTransferChat(AIOrderInfo orderInfo, int index) {
        // Transfer needs a per-business-type entry in orderConfig.transferChatInfo; without that
        // config only an error toast is shown and the dialog stays open.
        if (orderInfo == null || this.params.orderConfig == null || this.params.orderConfig.transferChatInfo == null) {
            ChatCommonUtil.showCommonErrorToast();
            return;
        }
        String transferInfo = this.params.orderConfig.transferChatInfo
                .getString(String.valueOf(orderInfo.targetBizType));
        transferInfo = IMPlusUtil.appendMsgIdAndTransferFromToData(transferInfo,
                this.params.msgIdCallPop, this.params.msgSource, "ordmix");
        IMKitPopOrders.confirmTransferChatFromOrder(mContext, orderInfo, transferInfo, new IMResultCallBack<String>() {
            @Override
            public void onResult(ErrorCode code, String transferData, Exception e) {
                // On a non-success result, such as the user declining, only the cancel event is
                // logged and the dialog stays on the current page.
                if (code == ErrorCode.SUCCESS) {
                    IMLogWriterUtil.logOrderPopAction(false, "c_implus_chooseotherorder_confirm",
                            orderInfo, params.sourceCallPop, params.msgIdCallPop, index,
                            isOrderPage() ? "F" : "T");
                    params.closeData = null;    //转单 order pop不需要再回调dismiss
                    if (clickListener != null) {
                        clickListener.transferChat(transferData);
                    }
                    // Runs after closeData is cleared, so the listener's onDismiss receives null.
                    dismiss();
                } else {
                    IMLogWriterUtil.logOrderPopAction(false, "c_implus_chooseotherorder_cancelx",
                            orderInfo, params.sourceCallPop, params.msgIdCallPop, index,
                            isOrderPage() ? "F" : "T");
                }
            }
        });

    }

    /**
     * Search pages reuse the same dialog. The close icon turns into a back arrow, the title and
     * page type change, and the adapter is re-filled; currentList stays unchanged.
     */
    private void openSearchPage(List<AIOrderInfo> orderInfos, PageType pageType) {
        IMLogWriterUtil.logOrderPopShow(orderInfos, false, this.params.sourceCallPop,
                this.params.msgIdCallPop, "T");
        setupCloseAction(CloseType.Back);
        setupPageType(pageType);
        processOrderList(orderInfos);
    }

    private void processNonOrderBtn() {
        // The "no order" button appears only on first-level order pages in single-select mode and
        // only when the params ask for it.
        if (this.params.needNonOrderBtn && isOrderPage() && !enableMultiOrder) {

            findViewById(R.id.order_none_divider).setVisibility(View.VISIBLE);
            nonOrderBtn.setVisibility(View.VISIBLE);

            nonOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    noneOrderEnquire(getNewTrackInfo());
                }
            });
        } else {

            findViewById(R.id.order_none_divider).setVisibility(View.GONE);
            nonOrderBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: adapterParams must be updated for the new page before the adapter
     * receives the data. processNonOrderBtn runs last because it reads the page type that has just
     * been set.
     */
    private void processOrderList(List<AIOrderInfo> orderInfos) {
        setupAdapterParams(orderInfos);

        orderAdapter.setData(orderInfos, adapterParams);

        processNonOrderBtn();
    }

    /**
     * Runs in two steps: IMKitPopOrders.searchOrders first, then, only on its success, an order
     * fetch with searchType 1 whose results open the search-result page. A failed first step does
     * nothing further.
     */
    private void searchOrders(String trackKey, Map<String, Object> trackMap) {
        IMLogWriterUtil.logOrderPopCommon(trackKey, this.params.sourceCallPop, this.params.msgIdCallPop, trackMap);

        IMKitPopOrders.searchOrders(mContext, "email", null, null, new IMResultCallBack<String>() {
            @Override
            public void onResult(ErrorCode code, String userIdx, Exception e) {
                if (code == ErrorCode.SUCCESS) {
                    IMLoadingManager.instance().refreshLoadingDialog(mContext, true);
                    // This writes into the caller's params object, so the search type remains 1
                    // for any later use of those params.
                    params.searchType = 1;
                    IMKitPopOrders.getOrders(params, new IMResultCallBack<AIOrderListAPI.OrderListResponse>() {
                        @Override
                        public void onResult(ErrorCode code, AIOrderListAPI.OrderListResponse response, Exception e) {
                            // The loading dialog is hidden before the showing check so it never
                            // stays up after the order dialog has been closed.
                            IMLoadingManager.instance().refreshLoadingDialog(mContext, false);
                            if (!isShowing()) {
                                //订单框已关闭
                                return;
                            }
                            if (code == ErrorCode.SUCCESS && response != null) {
                                // Only the response's searchOrderDetails are rendered, filtered
                                // with a null filter argument.
                                List<AIOrderInfo> searchOrders = response.getOrderListWithFilter(response.searchOrderDetails, null);
                                openSearchPage(searchOrders, PageType.SearchResult);
                            } else {
                                ChatCommonUtil.showCommonErrorToast();
                            }
                        }
                    });

                }
            }
        }, this.params.sourceCallPop, this.params.msgIdCallPop);
    }

    private void setupAdapterParams(List<AIOrderInfo> orderInfos) {
        // With a null page type the adapter keeps whatever flags it had before.
        if (this.pageType == null){
            return;
        }

        // Multi-select uses none of the footer flags: an empty list shows the multi-empty state
        // and hides the confirm bar, and a non-empty list shows the bar.
        if (this.pageType == PageType.MultiOrderSelect) {
            if (Utils.emptyList(orderInfos)) {
                adapterParams.showMultiEmpty = true;
                bottomContainer.setVisibility(View.GONE);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
            }
            return;
        }

        boolean emptyOrderPage = Utils.emptyList(orderInfos);
        // Reads the searchInfos field, the stored search history, rather than the list being
        // displayed, so the history entry depends on whether any history exists.
        boolean emptySearchPage = Utils.emptyList(searchInfos);
        adapterParams.showEmptyInFooter = emptyOrderPage;
        switch (this.pageType) {
            case SearchHistory:
            case SearchResult:
                adapterParams.footerEmptyTitle = IMTextUtil.getString(mContext, R.string.key_im_nobooking);
                adapterParams.showSearchEntrance = false;
                adapterParams.showSearchInFooter = false;
                // On search pages the footer appears only to show the empty message when nothing
                // was found.
                adapterParams.showFooter = emptyOrderPage;
                break;
            default:
                adapterParams.footerEmptyTitle = IMTextUtil.getString(mContext, R.string.key_im_advisory_orderNotFoundTitle);
                // On list pages the footer always shows. The search-history entrance needs both
                // search support and a non-empty history.
                adapterParams.showSearchEntrance = this.params.supportSearchOrder && !emptySearchPage;
                adapterParams.showSearchInFooter = this.params.supportSearchOrder;
                adapterParams.showFooter = true;
                break;
        }
    }

    /**
     * The close icon has two modes: Close dismisses through dismiss(), which notifies the
     * listener, and Back returns to the first-level list via backAction.
     */
    private void setupCloseAction(CloseType closeType) {
        this.closeType = closeType;
        if (this.closeType == CloseType.Close) {
            this.icClose.setCode("\ue940");
            this.icClose.setOnClickListener(view -> closeAction());
        } else {
            this.icClose.setCode(IconFontUtil.icon_back);
            this.icClose.setOnClickListener(view -> backAction());
        }
    }

    private void backAction() {
        // The icon is reset first, so later back presses are handled by the base class.
        setupCloseAction(CloseType.Close);
        if (!this.enableMultiOrder) {
            // The target page comes from the page type the caller first passed in, not from the
            // current one. That way a recommend-list dialog returns to the recommend list and
            // every other type returns to the plain order list.
            this.setupPageType(this.params.pageType == PageType.RecommendOrderList ? PageType.RecommendOrderList : PageType.OrderList);

            // In multi-select mode only the icon is reset; the page and list stay as they are.
            this.processOrderList(this.isRecommendOrderListPage() ? this.recommendOrderInfos : this.orderInfos);
        }
    }

    private void setupPageType(PageType pageType) {
        this.pageType = pageType;

        // The search icon is enabled only on the default branch, which covers OrderList and any
        // other type not listed here.
        if (this.pageType == PageType.MultiOrderSelect) {
            this.tvPopTitle.setText(IMTextUtil.getString(R.string.key_im_servicechat_selectorder));
            enableOrderSearchEntrance(false);
        } else if (this.pageType == PageType.RecommendOrderList) {
            this.tvPopTitle.setText(IMTextUtil.getString(R.string.key_im_servicechat_selectorder));
            enableOrderSearchEntrance(false);
        } else if (this.pageType == PageType.SearchHistory) {
            this.tvPopTitle.setText(IMTextUtil.getString(R.string.key_im_previouslysearchedorders));
            enableOrderSearchEntrance(false);
        } else if (this.pageType == PageType.SearchResult) {
            this.tvPopTitle.setText(IMTextUtil.getString(R.string.key_im_searchresults));
            enableOrderSearchEntrance(false);
        } else {
            this.tvPopTitle.setText(R.string.key_im_servicechat_selectorder);
            enableOrderSearchEntrance(true);
        }
    }

    @Override
    public void cancel() {
        // Cancel is routed through dismiss() so back-key and outside-touch cancels also report
        // onDismiss to the listener.
        this.dismiss();
    }

    @Override
    public void dismiss() {
        // After notifying the listener, closeData is cleared, so a repeated dismiss reports null
        // instead of the same data twice.
        super.dismiss();
        if (this.clickListener != null) {
            this.clickListener.onDismiss(this.params.closeData, this.getNewTrackInfo());
        }
        this.params.closeData = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imkit_pop_orders);
        // The window is dimmed at 0.6 behind the sheet.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.6f);
        // Without params there is nothing to show. The dialog closes through the base class, which
        // skips the dismiss() override that would read params.
        if (this.params == null) {
            super.dismiss();
            return;
        }

        initViewData();

        setupCloseAction(closeType);

        setupPageType(pageType);

        processNonOrderBtn();
        List<AIOrderInfo> list = null;
        // Sources are checked in priority order: multi-select, then recommend list, then the order
        // list, then the search history.
        if (enableMultiOrder) {
            list = multiOrderInfos;
        } else if (isRecommendOrderListPage()) {
            list = this.recommendOrderInfos;
        } else if (isOrderPage()) {
            list = orderInfos;
        } else {
            list = searchInfos;
        }

        if (list != null) {
            // Null entries are removed in place. The list is the same object the params hold, so
            // their list loses the nulls as well.
            for (Iterator<AIOrderInfo> iterator = list.iterator(); iterator.hasNext();) {
                AIOrderInfo orderInfo = iterator.next();
                if (orderInfo == null) {
                    iterator.remove();
                }
            }
        }

        currentList = list;
        processOrderList(list);
    }

    @Override
    public boolean onKeyBack() {
        // 如果是第三页 搜索结果 或者是第二页 搜索历史 返回第一页
        if (!isOrderPage() && this.closeType == CloseType.Back) {
            // Back on a search page returns to the first-level list and consumes the key event
            // instead of closing the dialog.
            backAction();
            return true;
        }

        // 如果是第一页 走原先逻辑返回
        return super.onKeyBack();
    }

    @Override
    public int topMargin() {
        // The sheet starts at 10% of the app height from the top; for an 1800 px app height the
        // margin is 180 px.
        return (int) (DensityUtils.getAPPHeight() * 0.1);
    }


}
