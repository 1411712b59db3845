package ctrip.android.imkit.widget.dialog.orders;

/** The pages of the order picker. */
public enum PageType {
    OrderList, RecommendOrderList, SearchHistory, SearchResult, MultiOrderSelect
}
