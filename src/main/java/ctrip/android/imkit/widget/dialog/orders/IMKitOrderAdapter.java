/*
 * Feeds a RecyclerView with order rows in one of two modes fixed at construction: a single-pick
 * list where each row has a send button, or a multi-select list where tapping a row toggles a
 * selector. setData copies the orders and a Params object. getItemCount, getItemViewType and
 * getItemData then read Params to decide whether a search-entrance row sits at position 0, a
 * footer row sits at the last position, or an extra empty-state row is counted. onCreateViewHolder
 * and onBindViewHolder dispatch on the view type to one of five nested holders, each forwarding
 * taps to the single OrderClickListener. Most methods first offer the call to PatchProxy and run
 * their own body only when it is not reported as supported.
 */
package ctrip.android.imkit.widget.dialog.orders;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imdomain.utils.IMViewUtil;
import ctrip.android.imdomain.utils.ResourceUtil;
import ctrip.android.imkit.R;
import ctrip.android.imkit.utils.IMImageLoaderUtil;
import ctrip.android.imdomain.utils.Utils;
import ctrip.android.imkit.widget.ChatClickableSpan;
import ctrip.android.imkit.widget.ChatMultiSpan;
import ctrip.android.imdomain.widget.IMKitFontView;
import ctrip.android.imkit.widget.chat.LinkTextViewMovementMethod;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.kit.utils.IconFontUtil;
import ctrip.android.kit.widget.IMImageView;
import ctrip.android.kit.widget.IMTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMKitOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static redirect hook passed to PatchProxy by the adapter's proxied methods; each nested
     * holder and anonymous listener declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapter-owned list of orders: setData clears and refills this same list instead of keeping
     * the caller's list. It stays null until the first setData, which is why getItemCount returns
     * 0 before any data arrives.
     */
    private List<AIOrderInfo> mData;
    private LayoutInflater inflater;
    /**
     * The single callback handed to every holder type, not only the order rows; it may be null,
     * and each holder checks for null before calling it.
     */
    private OrderClickListener scoreClickListener;
    /**
     * Layout flags from the last setData. After that call they are never null, because a null
     * argument is replaced by a default Params. Until then they are null, so the position methods
     * depend on getItemCount being 0 first.
     */
    private Params params;
    //multiOrder
    private boolean enableMultiOrder;
    /**
     * Selected multi-order rows, keyed by adapter position. The adapter only reads this map
     * (containsKey in onBindViewHolder) and never writes it, so a rebind shows a row as selected
     * only if its position is a key here.
     */
    private Map<Integer, AIOrderInfo> chooseMap;
    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; the values only need to be distinct.
     */
    private static final int TYPE_ITEM = 0;
    //footer: 1. 只有"全部订单"   2.只有搜索   3. "全部订单"和搜索    4. 无按钮
    private static final int TYPE_FOOTER = 1;
    //search entrance
    private static final int TYPE_SEARCH_ENTRANCE = 2;
    //多订单时
    private static final int TYPE_MULTI_ORDER = 3;
    //多订单无数据时
    private static final int TYPE_MULTI_ORDER_EMPTY = 4;

    /**
     * Only stores the mode and the shared selection map; no rows exist until setData supplies both
     * the list and Params.
     */
    public IMKitOrderAdapter(final Context context, boolean enableMultiOrder, Map<Integer, AIOrderInfo> chooseMap) {
        inflater = LayoutInflater.from(context);
        this.enableMultiOrder = enableMultiOrder;
        this.chooseMap = chooseMap;
    }

    /**
     * Maps an adapter position to an order, returning null for the search-entrance and footer
     * slots. With the search entrance and footer both on and three orders, the count is 5:
     * position 0 gives null, positions 1 to 3 give mData[0] to mData[2] after subtracting the
     * offset of 1, and position 4 gives null.
     */
    private AIOrderInfo getItemData(int pos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false,
                24663, new Class[]{int.class});
        if (result.isSupported) {
            return (AIOrderInfo) result.result;
        }
        if ((pos == 0) && params.showSearchEntrance) {
            return null;
        }
        if ((pos == getItemCount() - 1)
                && params.showFooter) {
            return null;
        }
        int actual = pos - searchEntranceOffset();
        return mData.get(actual);
    }

    /**
     * 1 when the search entrance occupies position 0, otherwise 0; used both to count rows and to
     * shift positions into mData indexes.
     */
    private int searchEntranceOffset() {
        return params.showSearchEntrance ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24662,
                new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Stays 0 while mData is null, so RecyclerView asks for no positions before setData has
        // also set params.
        int count = 0;
        // Each optional slot adds one row. For example, 3 orders with the footer and search
        // entrance on and showMultiEmpty off give 3 + 1 + 1 + 0 = 5.
        if (mData != null) {
            //footer
            count = mData.size() + (params.showFooter ? 1 : 0) + searchEntranceOffset() + (params.showMultiEmpty ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, 24661, new Class[]{int.class});
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // In multi-order mode the search and footer flags are ignored here. Every position is an
        // empty-state row when showMultiEmpty is set, and otherwise a selectable order row.
        if (enableMultiOrder) {
            if (params.showMultiEmpty) {
                return TYPE_MULTI_ORDER_EMPTY;
            }
            return TYPE_MULTI_ORDER;
        } else {
            // The search entrance is tested before the footer, so with only the search entrance on
            // and no orders, the single position 0 is the search row.
            if ((position == 0) && params.showSearchEntrance) {
                return TYPE_SEARCH_ENTRANCE;
            }
            // The footer takes the last position only when showFooter has counted it into
            // getItemCount; every position between the two slots is an order row.
            if ((position == getItemCount() - 1)
                    && params.showFooter) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }
    }

    /**
     * Dispatches on the view type. The footer holder is given the current params before binding,
     * because it may have been created under an earlier setData. Multi-order rows get their
     * selected flag from chooseMap.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 24660,
                new Class[]{RecyclerView.ViewHolder.class, int.class}).isSupported) {
            return;
        }
        // Each branch casts the holder to the class onCreateViewHolder built for the same view
        // type, so the two dispatches must stay in step.
        if (getItemViewType(position) == TYPE_MULTI_ORDER) {
            // Selection is read from the shared map by position rather than kept in the holder,
            // because a recycled holder may still carry another row's state.
            boolean isSelect = chooseMap.containsKey(position);
            ((MultiOrderViewHolder) holder).onBind(position, getItemCount(), getItemData(position), scoreClickListener,
                    isSelect);
        } else if (getItemViewType(position) == TYPE_MULTI_ORDER_EMPTY) {
            ((MultiOrderEmptyHolder) holder).onBind(position, scoreClickListener);
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            ((FooterViewHolder) holder).params = params;
            ((FooterViewHolder) holder).onBind(position, scoreClickListener);
        } else if (getItemViewType(position) == TYPE_SEARCH_ENTRANCE) {
            ((SearchEntranceHolder) holder).onBind(scoreClickListener);
        } else {
            ((OrderViewHolder) holder).onBind(position, getItemCount(), getItemData(position), scoreClickListener);
        }
    }

    /**
     * Inflates one layout per view type with attachToRoot false, since RecyclerView attaches the
     * item view itself; the footer holder also receives the params current at creation.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, 24659, new Class[]{ViewGroup.class, int.class});
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        if (viewType == TYPE_MULTI_ORDER) {
            View multiOrder = inflater.inflate(R.layout.imkit_pop_multi_order_item, parent, false);
            return new MultiOrderViewHolder(multiOrder);
        } else if (viewType == TYPE_MULTI_ORDER_EMPTY) {
            View multiOrderEmpty = inflater.inflate(R.layout.imkit_pop_multi_order_empty, parent, false);
            return new MultiOrderEmptyHolder(multiOrderEmpty);
        } else if (viewType == TYPE_FOOTER) {
            View footer = inflater.inflate(R.layout.imkit_pop_order_footer, parent, false);
            return new FooterViewHolder(footer, params);
        } else if (viewType == TYPE_SEARCH_ENTRANCE) {
            View search = inflater.inflate(R.layout.imkit_pop_order_search_entrance, parent, false);
            return new SearchEntranceHolder(search);
        } else {
            View order = inflater.inflate(R.layout.imkit_pop_order_item, parent, false);
            return new OrderViewHolder(order);
        }
    }

    /**
     * Replaces the whole list and the layout flags, then rebinds every row with
     * notifyDataSetChanged. A null or empty data list leaves mData empty but non-null, so with
     * showFooter on, only the footer row is counted and shown.
     */
    public void setData(final List<AIOrderInfo> data, Params params) {
        if (PatchProxy.proxy(new Object[]{data, params}, this, changeQuickRedirect, false, 24658,
                new Class[]{List.class, Params.class}).isSupported) {
            return;
        }
        // The list is created once and reused; later calls clear it and copy the new elements in,
        // so the adapter never holds the caller's list itself.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        if (!Utils.emptyList(data)) {
            mData.addAll(data);
        }
        // A null params becomes a default Params whose flags are all false and whose
        // footerEmptyTitle is null, so only order rows are counted.
        this.params = (params == null) ? new Params() : params;
        notifyDataSetChanged();
    }

    public void setOrderClickListener(OrderClickListener listener) {
        this.scoreClickListener = listener;
    }

    /**
     * Single-pick order row: shows title, description, status, price, refund and an optional icon,
     * and reports taps on its send button.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private IMTextView orderTitle;
        private IMTextView orderSubTitle1;
        private IMTextView orderStatus;
        private IMTextView orderRefund;
        private IMTextView orderPrice;
        private IMTextView orderSend;
        private IMImageView orderBu;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderTitle = itemView.findViewById(R.id.order_title);
            orderSubTitle1 = itemView.findViewById(R.id.order_subtitle1);
            orderStatus = itemView.findViewById(R.id.order_status);
            orderPrice = itemView.findViewById(R.id.order_price);
            orderRefund = itemView.findViewById(R.id.order_refund);
            orderSend = itemView.findViewById(R.id.order_send);
            orderBu = itemView.findViewById(R.id.pop_order_bu);

        }

        /**
         * Rebinds every field on each call because the holder is recycled. orderInfo must be
         * non-null, since its fields are read directly.
         */
        public void onBind(int position, int count, AIOrderInfo orderInfo, final OrderClickListener listener) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(count), orderInfo, listener}, this,
                    changeQuickRedirect, false, 24671,
                    new Class[]{int.class, int.class, AIOrderInfo.class, OrderClickListener.class}).isSupported) {
                return;
            }
            final AIOrderInfo info = orderInfo;
            orderTitle.setText(info.title);
            // Bold is applied through the paint's fake-bold flag, so it does not rely on a bold
            // font face.
            orderTitle.getPaint().setFakeBoldText(true);
            orderSubTitle1.setText(info.getDesc());

            IMViewUtil.setText(orderStatus, info.status, true);
            IMViewUtil.setText(orderPrice, info.getPay(), true);
            IMViewUtil.setText(orderRefund, info.getRefund(), true);

            // TextUtils.isEmpty treats a null URL as empty. The icon is then hidden, so no image
            // from a previously shown row stays visible.
            if (TextUtils.isEmpty(info.getIconUrl())) {
                orderBu.setVisibility(View.GONE);
            } else {
                orderBu.setVisibility(View.VISIBLE);
                IMImageLoaderUtil.displayCommonImg(info.getIconUrl(), orderBu);
            }
            // A fresh listener is set on every bind so the tap reports this bind's info and
            // position, not those of the row the holder showed before.
            orderSend.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24672,
                            new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onClick(info, position);
                    }
                }
            });
        }
    }

    /**
     * Multi-select order row: the same order fields as OrderViewHolder, but with a selector glyph
     * instead of a send button, and the whole row toggles selection.
     */
    public static class MultiOrderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private IMTextView orderTitle;
        private IMTextView orderSubTitle1;
        private IMTextView orderStatus;
        private IMTextView orderRefund;
        private IMTextView orderPrice;
        private IMImageView orderBu;
        private IMKitFontView orderSelector;
        /**
         * Selection state of the row this holder currently shows. It is set from isSelect on each
         * bind and flipped by the click listener, so repeated taps toggle correctly without a
         * rebind.
         */
        private boolean isSelected;

        public MultiOrderViewHolder(View itemView) {
            super(itemView);

            orderTitle = itemView.findViewById(R.id.order_title);
            orderSubTitle1 = itemView.findViewById(R.id.order_subtitle1);
            orderStatus = itemView.findViewById(R.id.order_status);
            orderPrice = itemView.findViewById(R.id.order_price);
            orderBu = itemView.findViewById(R.id.pop_order_bu);
            orderSelector = itemView.findViewById(R.id.order_selector);
            orderRefund = itemView.findViewById(R.id.order_refund);
        }

        public void onBind(int position, int count, AIOrderInfo orderInfo, final OrderClickListener listener,
                           boolean isSelect) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(count), orderInfo, listener,
                            new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24669,
                    new Class[]{int.class, int.class, AIOrderInfo.class, OrderClickListener.class,
                            boolean.class}).isSupported) {
                return;
            }
            final AIOrderInfo info = orderInfo;
            orderTitle.setText(info.title);
            orderTitle.getPaint().setFakeBoldText(true);
            // The subtitle uses the desp1 field directly, whereas OrderViewHolder uses getDesc().
            orderSubTitle1.setText(info.desp1);

            IMViewUtil.setText(orderStatus, info.status, true);
            IMViewUtil.setText(orderPrice, info.getPay(), true);
            IMViewUtil.setText(orderRefund, info.getRefund(), true);

            if (TextUtils.isEmpty(info.getIconUrl())) {
                orderBu.setVisibility(View.GONE);
            } else {
                orderBu.setVisibility(View.VISIBLE);
                IMImageLoaderUtil.displayCommonImg(info.getIconUrl(), orderBu);
            }
            // Both branches set the glyph and the color, so a recycled holder never keeps the
            // previous row's look.
            if (isSelect) {
                isSelected = true;
                orderSelector.setCode("\ued1e");
                orderSelector.setTextColor(ResourceUtil.getColor(itemView.getContext(), R.color.imkit_287DFA));
            } else {
                isSelected = false;
                orderSelector.setCode("\uee35");
                orderSelector.setTextColor(ResourceUtil.getColor(itemView.getContext(), R.color.imkit_c5c5c5));
            }
            // A tap flips the glyph, the color and isSelected locally and reports the new state
            // through onChoose. chooseMap is not touched here, so a later rebind shows whatever
            // the map holds by then.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24670,
                            new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (!isSelected) {
                        orderSelector.setCode("\ued1e");
                        orderSelector.setTextColor(
                                ResourceUtil.getColor(itemView.getContext(), R.color.imkit_287DFA));
                        // The listener is called before isSelected is updated, but its boolean
                        // argument already carries the new state: true when the row becomes
                        // selected.
                        if (listener != null) {
                            listener.onChoose(info, position, true);
                        }
                        isSelected = true;
                    } else {
                        orderSelector.setCode("\uee35");
                        orderSelector.setTextColor(
                                ResourceUtil.getColor(itemView.getContext(), R.color.imkit_c5c5c5));
                        if (listener != null) {
                            listener.onChoose(info, position, false);
                        }
                        isSelected = false;
                    }
                }
            });
        }
    }

    /**
     * Empty-state row for multi-order mode; getItemViewType makes every row this type while
     * showMultiEmpty is set.
     */
    public static class MultiOrderEmptyHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View emptyImg;
        private IMTextView emptyTitle;

        public MultiOrderEmptyHolder(@NonNull View itemView) {
            super(itemView);

            emptyImg = itemView.findViewById(R.id.empty_img);
            emptyTitle = itemView.findViewById(R.id.empty_title);
        }

        /**
         * The position and listener are used only in the patch check. The row always shows the
         * no-order image and the not-found title, and emptyImg must be an ImageView in the layout
         * because it is cast before the image is set.
         */
        public void onBind(int position, final OrderClickListener listener) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), listener}, this, changeQuickRedirect, false,
                    24668, new Class[]{int.class, OrderClickListener.class}).isSupported) {
                return;
            }
            emptyImg.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.VISIBLE);
            emptyTitle.setText(IMTextUtil.getString(itemView.getContext(), R.string.key_im_advisory_orderNotFoundTitle));
            ((ImageView) emptyImg).setImageResource(CTIMHelperHolder.getImagePickHelper().getNoOrderImg());
        }
    }

    /**
     * Footer row showing any mix of three parts: an empty-state image with title, a
     * view-all-orders link line and a search link line. Each part is driven by its own params flag
     * and is hidden when that flag is false.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private IMTextView footerAll;
        private IMTextView footerSearch;
        private View footerEmptyImg;
        private IMTextView footerEmptyTitle;
        /**
         * This is the Params instance current when the holder was last bound.
         */
        private Params params;

        public FooterViewHolder(View itemView, Params params) {
            super(itemView);

            this.params = params;

            footerAll = itemView.findViewById(R.id.footer_all);
            footerSearch = itemView.findViewById(R.id.footer_search);
            footerEmptyImg = itemView.findViewById(R.id.empty_img);
            footerEmptyTitle = itemView.findViewById(R.id.empty_title);

            // The movement methods are installed once here, so the clickable span that getText
            // puts on the link part can receive taps.
            footerAll.setMovementMethod(LinkTextViewMovementMethod.getInstance());
            footerSearch.setMovementMethod(LinkTextViewMovementMethod.getInstance());
        }

        /**
         * Builds a bullet dot, then the plain text, then the link text plus " >" as one colored
         * clickable span. With original "Not found " and link "View all", the result is "·Not
         * found View all >", and taps on "View all >" run listener. An empty original or link part
         * is left out.
         */
        private Spannable getText(String original, String link, View.OnClickListener listener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{original, link, listener}, this,
                    changeQuickRedirect, false, 24665,
                    new Class[]{String.class, String.class, View.OnClickListener.class});
            if (result.isSupported) {
                return (Spannable) result.result;
            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            SpannableString start = new SpannableString("·");
            // Only the leading dot carries the size span, over index 0 to 1, so it is sized apart
            // from the rest of the line.
            ChatMultiSpan spanSize = new ChatMultiSpan(0, false, true);
            spanSize.setSize(16, true);
            start.setSpan(spanSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(start);

            if (!TextUtils.isEmpty(original)) {
                spannableString.append(original);
            }
            if (!TextUtils.isEmpty(link)) {
                // The span runs from 0 to mid.length(), so the trailing arrow is part of the
                // clickable, colored range.
                String mid = String.format("%s >", link);
                SpannableString linkSpan = new SpannableString(mid);
                linkSpan.setSpan(new ChatClickableSpan(listener,
                                ResourceUtil.getColor(itemView.getContext(), R.color.imkit_new_msg_main_blue)), 0,
                        mid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(linkSpan);

            }
            return spannableString;
        }

        /**
         * Reads the params field, which onBindViewHolder refreshes just before this call. Each
         * part sets its visibility in both branches because the holder is reused across setData
         * calls.
         */
        public void onBind(int position, final OrderClickListener listener) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), listener}, this, changeQuickRedirect, false,
                    24664, new Class[]{int.class, OrderClickListener.class}).isSupported) {
                return;
            }
            if (params.showEmptyInFooter) {
                footerEmptyImg.setVisibility(View.VISIBLE);
                footerEmptyTitle.setVisibility(View.VISIBLE);
                footerEmptyTitle.setText(params.footerEmptyTitle);
                ((ImageView) footerEmptyImg).setImageResource(CTIMHelperHolder.getImagePickHelper().getNoOrderImg());
            } else {
                footerEmptyImg.setVisibility(View.GONE);
                footerEmptyTitle.setVisibility(View.GONE);
            }

            // Each link line gets a new click listener on every bind, which forwards to
            // onFooterAll or onFooterSearch only when the listener is not null.
            if (params.showOrderInFooter) {
                footerAll.setVisibility(View.VISIBLE);
                // The trailing space separates the description from the link text, which getText
                // appends right after it.
                footerAll.setText(getText(
                        IMTextUtil.getString(R.string.key_im_advisory_orderNotFoundDesc) + " ",
                        IMTextUtil.getString(R.string.key_im_advisory_viewAllOrder), new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24666,
                                        new Class[]{View.class}).isSupported) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onFooterAll();
                                }
                            }
                        }));
            } else {
                footerAll.setVisibility(View.GONE);
            }
            if (params.showSearchInFooter) {
                footerSearch.setVisibility(View.VISIBLE);
                footerSearch.setText(getText(
                        IMTextUtil.getString(R.string.key_im_oryoucantrythefollowing) + " ",
                        IMTextUtil.getString(R.string.key_im_searchbyemailpin), new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24667,
                                        new Class[]{View.class}).isSupported) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onFooterSearch();
                                }
                            }
                        }));
            } else {
                footerSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Top row that leads to search. The arrow glyph is set once at creation; each bind only
     * replaces the click listener on the whole row.
     */
    public static class SearchEntranceHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private IMTextView searchText;
        private IMKitFontView searchArrow;

        public SearchEntranceHolder(View itemView) {
            super(itemView);
            searchText = itemView.findViewById(R.id.search_text);
            searchArrow = itemView.findViewById(R.id.search_arrow);
            searchArrow.setCode(IconFontUtil.icon_forward);
        }

        public void onBind(final OrderClickListener listener) {
            if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 24673,
                    new Class[]{OrderClickListener.class}).isSupported) {
                return;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24674,
                            new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSearchEntrance();
                    }
                }
            });
        }
    }

    /**
     * Callbacks from the row types: onClick for a single-pick row's send button, onSearchEntrance
     * for the top row, onFooterAll and onFooterSearch for the two footer links, and onChoose for
     * toggling a multi-order row.
     */
    public interface OrderClickListener {
        void onClick(AIOrderInfo info, int position);

        void onSearchEntrance();

        void onFooterAll();

        void onFooterSearch();

        /**
         * 多选
         */
        void onChoose(AIOrderInfo info, int position, boolean isSelect);
    }

    /**
     * Layout flags read by the adapter and the footer holder; a new instance has every flag false
     * and footerEmptyTitle null.
     */
    public static class Params {
        public boolean showOrderInFooter;
        public boolean showSearchInFooter;
        /**
         * showFooter adds the footer row to the count. The three flags ending in InFooter only
         * choose what that row shows, so they have no effect while showFooter is false.
         */
        public boolean showFooter;
        public boolean showEmptyInFooter;
        /**
         * Adds a row at position 0 and shifts every order index down by one in getItemData.
         */
        public boolean showSearchEntrance;
        public String footerEmptyTitle;
        /**
         * Adds one extra row to the count; in multi-order mode it also turns every row into the
         * empty-state type.
         */
        public boolean showMultiEmpty;
    }

}
