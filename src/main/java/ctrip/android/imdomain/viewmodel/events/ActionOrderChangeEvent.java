package ctrip.android.imdomain.viewmodel.events;

import java.util.Map;

import ctrip.android.imdomain.commonview.listener.IMOrderSelectListener;
import ctrip.android.imdomain.widget.dialog.orders.IMOrderDialogCloseData;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIProductInfo;

/**
 * Posted on the event bus when an order (or product, or "no order") is picked for the chat; the
 * chat screen sends it into the conversation identified by msgId.
 */
public class ActionOrderChangeEvent {
    public AIOrderInfo orderInfo;
    public AIProductInfo productInfo;
    public String msgId;
    public int category;
    public String msgSource;
    public int noneOrderService;
    public String source;
    public String noneOrderSource;
    public IMOrderSelectListener clickListener;
    public Map<String, Object> ext;
    public IMOrderDialogCloseData closeData;

    public ActionOrderChangeEvent(AIOrderInfo orderInfo, String msgId, int category, String msgSource) {
        this.orderInfo = orderInfo;
        this.msgId = msgId;
        this.category = category;
        this.msgSource = msgSource;
    }

    public ActionOrderChangeEvent(AIProductInfo productInfo, String msgId, int category, String msgSource) {
        this.productInfo = productInfo;
        this.msgId = msgId;
        this.category = category;
        this.msgSource = msgSource;
    }
}
