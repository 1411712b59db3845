package ctrip.android.imdomain.widget.dialog.orders;

import java.util.List;

import ctrip.android.imkit.widget.dialog.orders.CloseType;
import ctrip.android.imkit.widget.dialog.orders.PageType;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIOrderListAPI;
import ctrip.android.imlib.sdk.implus.ai.AIProductInfo;

/**
 * What the order picker shows and where its picks go: IMKitPopOrders fills it (or loads the lists
 * into it) and IMKitOrderSelectDialog reads the same object. Without a page or close type the
 * picker opens on the order list with a close icon.
 */
public class IMOrderDialogParams {
    public boolean needNonOrderBtn;
    public boolean supportSearchOrder;
    public boolean enableMultiOrder;
    public String tripOrderUrl;
    public String requestOrderUrl;
    public PageType pageType = PageType.OrderList;
    public CloseType closeType = CloseType.Close;
    public List<AIOrderInfo> orderInfos;
    public List<AIOrderInfo> searchInfos;
    public List<AIOrderInfo> recommendOrderDetails;
    public List<AIOrderInfo> multiOrderInfos;
    public List<AIProductInfo> historyInfos;
    public List<AIProductInfo> favoriteInfos;
    public AIOrderListAPI.OrderConfig orderConfig;
    public IMOrderDialogCloseData closeData;
    public String sourceCallPop;
    public String msgIdCallPop;
    public String msgSource;
    public String bu;
    public String currentOid;
    public List<String> orderIds;
    public int searchType;
    public String sessionId;
    public String thpToken;
    public String chatId;
    public int bizType;
}
