/*
 * Callbacks through which the order picker reports how the user left it: a picked order or product
 * with its category, a jump to the all-orders URL, a no-order inquiry, a multi-order confirmation,
 * a chat transfer, a dismissal or a failure. Five of the eight also carry an ext map.
 */
package ctrip.android.imdomain.commonview.listener;

import java.util.List;
import java.util.Map;

import ctrip.android.imdomain.widget.dialog.orders.IMOrderDialogCloseData;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIProductInfo;

/** What the order picker reports to its caller. */
public interface IMOrderSelectListener {
    void onOrderSelect(AIOrderInfo orderInfo, int category, Map<String, Object> ext);

    void onProductSelect(AIProductInfo productInfo, int category, Map<String, Object> ext);

    void gotoAllOrders(String url, Map<String, Object> ext);

    void noneOrderInquire(Map<String, Object> ext);

    void onDismiss(IMOrderDialogCloseData data, Map<String, Object> ext);

    void onFailed();

    void transferChat(String tag);

    void onMultiOrderConfirm(List<AIOrderInfo> orderList);
}
