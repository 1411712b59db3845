package ctrip.android.imdomain.viewmodel.events;

import java.util.List;
import java.util.Map;

import ctrip.android.imdomain.commonview.listener.IMOrderSelectListener;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;

/** Posted on the event bus when several orders are confirmed in the picker's multi-select page. */
public class ActionMultiOrderChangeEvent {
    public List<AIOrderInfo> orderList;
    public String msgId;
    public String msgSource;
    public String source;
    public IMOrderSelectListener clickListener;
    public Map<String, Object> ext;

    public ActionMultiOrderChangeEvent(List<AIOrderInfo> orderList, String msgId, String msgSource) {
        this.orderList = orderList;
        this.msgId = msgId;
        this.msgSource = msgSource;
    }
}
