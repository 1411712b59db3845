package ctrip.android.imdomain.widget.dialog.orders;

/** The picker's list tabs: orders, recently browsed products and favourite products. */
public enum TabType {
    Order, History, Favorite
}
