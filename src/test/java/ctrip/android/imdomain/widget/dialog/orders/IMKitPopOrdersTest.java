/*
 * Robolectric tests of the IMKitPopOrders order picker. Each test shows the dialog on a plain
 * Activity, through either the chat entry with IMOrderDialogParams or the VoIP entry, and clicks
 * rows in a RecyclerView that has been laid out by hand. Results are checked in three places:
 * listener callbacks recorded into calls/args, the presenter lambda, and the EventBus events that
 * this class receives through its @Subscribe methods. setUp points
 * IMHttpClientManager.serviceBaseUrl at a MockWebServer and registers the class with EventBus;
 * tearDown undoes both. The static helpers chooseOrderAndProduct and jumpOrder are exercised
 * against queued server responses.
 */
package ctrip.android.imdomain.widget.dialog.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.ui.activity.IMJumpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imdomain.commonview.listener.IMOrderSelectListener;
import ctrip.android.imdomain.contract.ChatDetailContact;
import ctrip.android.imdomain.viewmodel.events.ActionMultiOrderChangeEvent;
import ctrip.android.imdomain.viewmodel.events.ActionOrderChangeEvent;
import ctrip.android.imkit.R;
import ctrip.android.imkit.widget.ChatClickableSpan;
import ctrip.android.imkit.widget.dialog.orders.PageType;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;
import ctrip.android.imlib.sdk.implus.ai.AIProductInfo;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class IMKitPopOrdersTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds ActionOrderChangeEvent and ActionMultiOrderChangeEvent instances in posting order.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * calls and args run in parallel, one entry each per record. onDismiss also appends its ext,
     * so args can be longer than calls; the close test reads that ext at index 1.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();
    private String baseUrl;
    private Activity activity;

    private final IMOrderSelectListener listener = new IMOrderSelectListener() {
        public void onOrderSelect(AIOrderInfo orderInfo, int category, Map<String, Object> ext) { record("onOrderSelect", orderInfo); }
        public void onProductSelect(AIProductInfo productInfo, int category, Map<String, Object> ext) { record("onProductSelect", productInfo); }
        public void gotoAllOrders(String url, Map<String, Object> ext) { record("gotoAllOrders", url); }
        public void noneOrderInquire(Map<String, Object> ext) { record("noneOrderInquire", ext); }
        // The data object is recorded first and the ext map second, which fixes their positions in
        // args.
        public void onDismiss(IMOrderDialogCloseData data, Map<String, Object> ext) { record("onDismiss", data); args.add(ext); }
        public void onFailed() { record("onFailed", null); }
        public void transferChat(String tag) { record("transferChat", tag); }
        public void onMultiOrderConfirm(List<AIOrderInfo> orderList) { record("onMultiOrderConfirm", orderList); }
    };

    /**
     * Recorded as "transferToChat", so its place among the listener callbacks can be checked.
     */
    private final ChatDetailContact.IPresenter presenter = (context, transferInfo, extra) -> record("transferToChat", transferInfo);

    private void record(String call, Object arg) {
        calls.add(call);
        args.add(arg);
    }

    /**
     * Receives events only between the register in setUp and the unregister in tearDown.
     */
    @Subscribe
    public void onOrderChange(ActionOrderChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onMultiOrderChange(ActionMultiOrderChangeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Saved so tearDown can restore the static base URL for other tests.
        baseUrl = IMHttpClientManager.serviceBaseUrl;
        IMHttpClientManager.serviceBaseUrl = server.url("/restapi/soa2/").toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        IMHttpClientManager.serviceBaseUrl = baseUrl;
        server.shutdown();
    }

    private static AIOrderInfo order(String id, int bizType) {
        AIOrderInfo order = new AIOrderInfo();
        order.orderID = id;
        order.title = "order " + id;
        order.targetBizType = bizType;
        order.orderActionUrl = "https://order.test/" + id;
        return order;
    }

    /**
     * bizType 5 matches the orders built with 5, while a bizType 2 order triggers the transfer
     * path. msgId, source and msgSource are the values the event assertions expect. closeData is a
     * fresh object, so identity checks prove it was passed through.
     */
    private IMOrderDialogParams chatParams(AIOrderInfo... orders) {
        IMOrderDialogParams params = new IMOrderDialogParams();
        params.orderInfos = new ArrayList<>(Arrays.asList(orders));
        params.bizType = 5;
        params.sourceCallPop = "chat";
        params.msgIdCallPop = "m1";
        params.msgSource = "chatDetail";
        params.tripOrderUrl = "https://order.test/all";
        params.needNonOrderBtn = true;
        params.closeData = new IMOrderDialogCloseData();
        return params;
    }

    private Dialog show(IMOrderDialogParams params) {
        Dialog dialog = new IMKitPopOrders(activity).showOrders(presenter, activity, "m1", params, listener);
        idle();
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView.ViewHolder row(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.order_list);
        list.measure(0, 0);
        // Without a measure and layout pass, RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void clickLink(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Calls the first ChatClickableSpan's onClick directly, since performClick on the TextView
        // does not dispatch span clicks.
        spanned.getSpans(0, spanned.length(), ChatClickableSpan.class)[0].onClick(text);
        idle();
    }

    private static String openedUrl() {
        // Consumes the next started activity, checks that it is IMJumpActivity, and returns its
        // URL extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IMJumpActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(IMJumpActivity.EXTRA_URL);
    }

    private String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.pop_order_title)).getText().toString();
    }

    @Test
    public void chatPickPostsTheOrderChangeAndCloses() {
        AIOrderInfo first = order("A1", 5);
        IMOrderDialogParams params = chatParams(first, order("A2", 5));
        Dialog dialog = show(params);

        row(dialog, 0).itemView.findViewById(R.id.order_send).performClick();
        idle();

        assertFalse(dialog.isShowing());
        // a chat hears of the pick through the event only
        assertTrue(calls.isEmpty());
        ActionOrderChangeEvent event = (ActionOrderChangeEvent) events.get(0);
        assertSame(first, event.orderInfo);
        assertEquals("m1", event.msgId);
        assertEquals("chat", event.source);
        assertEquals("chatDetail", event.msgSource);
        // The same closeData and listener objects are forwarded, not copies.
        assertSame(params.closeData, event.closeData);
        assertSame(listener, event.clickListener);
    }

    @Test
    public void noOrderAllOrdersAndCloseReportToTheChat() {
        Dialog dialog = show(chatParams(order("A1", 5)));
        dialog.findViewById(R.id.order_none_btn).performClick();
        idle();
        ActionOrderChangeEvent none = (ActionOrderChangeEvent) events.get(0);
        assertNull(none.orderInfo);
        // The no-order button posts an event with no order, noneOrderService 1 and source
        // "order_list", then closes.
        assertEquals(1, none.noneOrderService);
        assertEquals("order_list", none.noneOrderSource);
        assertFalse(dialog.isShowing());

        IMOrderDialogParams params = chatParams(order("A1", 5), order("A2", 5));
        dialog = show(params);
        // With two orders, position 2 is the footer row after them, which holds the all-orders
        // link.
        clickLink(row(dialog, 2).itemView.findViewById(R.id.footer_all));
        assertEquals("https://order.test/all", openedUrl());
        // The footer link reports these three callbacks in this order.
        assertEquals(Arrays.asList("noneOrderInquire", "onDismiss", "gotoAllOrders"), calls);

        // Both lists are cleared, because the next assertions index into args from zero.
        calls.clear();
        args.clear();
        params = chatParams(order("A1", 5), order("A2", 5));
        dialog = show(params);
        IMOrderDialogCloseData closeData = params.closeData;
        dialog.findViewById(R.id.order_pop_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onDismiss"), calls);
        assertSame(closeData, args.get(0));
        // args.get(0) is closeData from onDismiss's record; args.get(1) is its ext, whose "num"
        // equals the two orders shown.
        assertEquals(2, ((Map<?, ?>) args.get(1)).get("num"));
    }

    @Test
    public void multiPickConfirmPostsTheChosenOrders() {
        IMOrderDialogParams params = chatParams();
        params.enableMultiOrder = true;
        params.pageType = PageType.MultiOrderSelect;
        params.multiOrderInfos = new ArrayList<>(Arrays.asList(order("A1", 5), order("A2", 5), order("A3", 5)));
        Dialog dialog = show(params);

        dialog.findViewById(R.id.ll_bottom_container).performClick();
        // Confirming with nothing selected shows a toast and leaves the dialog open.
        assertEquals("请至少选择一个订单", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        row(dialog, 0).itemView.performClick();
        row(dialog, 2).itemView.performClick();
        // The confirm label counts the selected rows: tapping rows 0 and 2 gives 2.
        assertEquals("确认(2)", ((TextView) dialog.findViewById(R.id.tv_bottom_ensure)).getText().toString());
        dialog.findViewById(R.id.ll_bottom_container).performClick();
        idle();

        assertFalse(dialog.isShowing());
        ActionMultiOrderChangeEvent event = (ActionMultiOrderChangeEvent) events.get(0);
        assertEquals(2, event.orderList.size());
        assertEquals("m1", event.msgId);
        // A multi-order confirm both posts the event and calls onMultiOrderConfirm.
        assertEquals(Arrays.asList("onMultiOrderConfirm"), calls);
    }

    @Test
    public void voipPickGoesToTheListenerOnly() {
        AIOrderInfo order = order("V1", 5);
        IMOrderDialogCloseData closeData = new IMOrderDialogCloseData();
        // The VoIP overload takes the listener and closeData directly, with no presenter or
        // message id.
        Dialog dialog = new IMKitPopOrders(activity).showOrders(activity, new ArrayList<>(Arrays.asList(order)), true, listener, closeData);
        idle();

        // the VoIP entry leaves page and close type to their defaults: the order list with a close icon
        assertEquals("\ue940", ((TextView) dialog.findViewById(R.id.order_pop_close)).getText().toString());
        row(dialog, 0).itemView.findViewById(R.id.order_send).performClick();
        idle();

        assertFalse(dialog.isShowing());
        // In the VoIP entry the pick reaches only onOrderSelect, and no event is posted.
        assertEquals(Arrays.asList("onOrderSelect"), calls);
        assertSame(order, args.get(0));
        assertTrue(events.isEmpty());
    }

    @Test
    public void ordersAndProductTabsLoadIntoTheParams() throws Exception {
        // A single body covers the choose, search and recommend lists plus the config used by the
        // transfer flow.
        server.enqueue(new MockResponse().setBody("{\"chooseOrderDetails\":[{\"orderID\":\"A1\"},{\"orderID\":\"A2\"}],"
                + "\"searchOrderDetails\":[{\"orderID\":\"S1\"}],\"recommendOrderDetails\":[{\"orderID\":\"R1\"}],"
                + "\"config\":{\"transferChatInfo\":{\"2\":{\"title\":\"t\"}}}}"));
        IMOrderDialogParams params = new IMOrderDialogParams();
        params.requestOrderUrl = server.url("/orders").toString();
        params.currentOid = "A1";
        // The test expects only A2 in orderInfos afterwards, so A1, which matches currentOid, is
        // not kept in the chosen list.
        params.orderIds = Arrays.asList("A2");
        final IMResultCallBack.ErrorCode[] result = new IMResultCallBack.ErrorCode[1];
        // Returns true once the request is started; the result code arrives later through the
        // callback.
        assertTrue(IMKitPopOrders.chooseOrderAndProduct(params, TabType.Order, (code, p, e) -> result[0] = code));
        await(() -> result[0] != null);

        assertEquals(IMResultCallBack.ErrorCode.SUCCESS, result[0]);
        assertEquals(1, params.orderInfos.size());
        assertEquals("A2", params.orderInfos.get(0).orderID);
        assertEquals("S1", params.searchInfos.get(0).orderID);
        // Recommended entries come back tagged with dataSource "ai".
        assertEquals("ai", params.recommendOrderDetails.get(0).dataSource);
        assertEquals("t", JSON.parseObject(params.orderConfig.transferChatInfo.getString("2")).getString("title"));
        JSONObject body = JSON.parseObject(server.takeRequest().getBody().readUtf8());
        // The order tab requests with searchType 3, while the search-by-mobile follow-up uses 1.
        assertEquals(3, body.getIntValue("searchType"));
        assertEquals("zh_CN", body.getString("locale"));

        server.enqueue(new MockResponse().setBody("{\"historyDetails\":[{\"title\":\"h\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"favoriteDetails\":[{\"title\":\"f\"},{\"title\":\"g\"}]}"));
        result[0] = null;
        // Each call is awaited before the next, so the history and favorite requests reach the
        // server in the same order as the queued responses.
        IMKitPopOrders.chooseOrderAndProduct(params, TabType.History, (code, p, e) -> result[0] = code);
        await(() -> result[0] != null);
        result[0] = null;
        IMKitPopOrders.chooseOrderAndProduct(params, TabType.Favorite, (code, p, e) -> result[0] = code);
        await(() -> result[0] != null);
        assertEquals(1, params.historyInfos.size());
        assertEquals(2, params.favoriteInfos.size());
        // Both tabs post to paths under serviceBaseUrl, not to requestOrderUrl.
        assertEquals("/restapi/soa2/13500/getUserBrowseHistory.json", server.takeRequest().getPath());
        assertEquals("/restapi/soa2/13500/getUserFavorites.json", server.takeRequest().getPath());

        // no order URL: fails at once
        result[0] = null;
        // With null params there is no order URL, so FAILED comes back after a single idle and no
        // request is made.
        IMKitPopOrders.chooseOrderAndProduct(null, TabType.Order, (code, p, e) -> result[0] = code);
        idle();
        assertEquals(IMResultCallBack.ErrorCode.FAILED, result[0]);
    }

    @Test
    public void searchShowsAnotherAccountsOrdersAndBackReturnsToTheRecommendedList() throws Exception {
        IMOrderDialogParams params = chatParams();
        params.pageType = PageType.RecommendOrderList;
        params.recommendOrderDetails = new ArrayList<>(Arrays.asList(order("R1", 5)));
        params.supportSearchOrder = true;
        params.requestOrderUrl = server.url("/orders").toString();
        Dialog dialog = show(params);
        // On the recommended page with search enabled, position 1 is the footer after the single
        // R1 row.
        clickLink(row(dialog, 1).itemView.findViewById(R.id.footer_search));
        assertTrue(openedUrl().contains("OrderSearchPage"));

        server.enqueue(new MockResponse().setBody("{\"searchOrderDetails\":[{\"orderID\":\"S1\"},{\"orderID\":\"S2\"}]}"));
        // Simulates the search page reporting success. The dialog then requests orders with
        // searchType 1 and switches to the results title.
        CTIMHelperHolder.getEventHelper().sendEvent("bbz.rn_register.search_order_by_mobile_result",
                new org.json.JSONObject("{\"result\":{\"result\":\"success\"}}"));
        RecordedRequest request = server.takeRequest();
        assertEquals(1, JSON.parseObject(request.getBody().readUtf8()).getIntValue("searchType"));
        await(() -> "查询结果".equals(title(dialog)));
        RecyclerView list = dialog.findViewById(R.id.order_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // On the results page the close button acts as back: the dialog stays open and returns to
        // the recommended list.
        dialog.findViewById(R.id.order_pop_close).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals("选择订单", title(dialog));
        TextView first = row(dialog, 0).itemView.findViewById(R.id.order_title);
        assertEquals("order R1", first.getText().toString());
    }

    @Test
    public void orderOfAnotherBusinessTransfersTheChatAfterConfirming() {
        AIOrderInfo hotel = order("H9", 2);
        // The supplierId is sent as hotelId in the transfer payload.
        hotel.supplierId = "77";
        IMOrderDialogParams params = chatParams(hotel);
        params.orderConfig = new ctrip.android.imlib.sdk.implus.ai.AIOrderListAPI.OrderConfig();
        // transferChatInfo is keyed by bizType "2" and supplies the confirm dialog's texts for
        // this bizType 2 order in a bizType 5 chat.
        params.orderConfig.transferChatInfo = JSON.parseObject(
                "{\"2\":{\"title\":\"转到酒店\",\"confirm\":\"转接后继续咨询该订单\",\"okbtn\":\"转接\",\"cancelbtn\":\"取消\"}}");
        Dialog dialog = show(params);
        row(dialog, 0).itemView.findViewById(R.id.order_send).performClick();
        idle();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(dialog.isShowing());
        // Confirming calls transferChat on the listener, then the presenter, then onDismiss.
        assertEquals(Arrays.asList("transferChat", "transferToChat", "onDismiss"), calls);
        // args.get(0) is transferChat's tag, a JSON string built from the order and the config
        // entry.
        JSONObject transfer = JSON.parseObject((String) args.get(0));
        assertEquals("H9", transfer.getString("orderId"));
        assertEquals("2", transfer.getString("bizType"));
        assertEquals("77", transfer.getString("hotelId"));
        assertEquals("转到酒店", transfer.getString("title"));
        // A transferred order posts no order-change event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void orderPageOpensDirectlyOrAfterLookingUpItsUrl() throws Exception {
        // An order with an action URL opens it at once, with no request.
        IMKitPopOrders.jumpOrder(activity, order("A1", 5), 1);
        assertEquals("https://order.test/A1", openedUrl());

        AIOrderInfo noUrl = order("B2", 5);
        noUrl.orderActionUrl = null;
        // Without a URL, jumpOrder posts the orderId to the server; a status code of 0 with a url
        // opens that url.
        server.enqueue(new MockResponse().setBody("{\"status\":{\"code\":0},\"url\":\"https://order.test/looked-up/B2\"}"));
        IMKitPopOrders.jumpOrder(activity, noUrl, 2);
        JSONObject body = JSON.parseObject(server.takeRequest().getBody().readUtf8());
        assertEquals("B2", body.getString("orderId"));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://order.test/looked-up/B2", openedUrl());

        // A non-zero status opens nothing; the wait is for the toast count to reach 2, and one of
        // those toasts must be the cannot-view message.
        server.enqueue(new MockResponse().setBody("{\"status\":{\"code\":-1}}"));
        IMKitPopOrders.jumpOrder(activity, noUrl, 2);
        server.takeRequest();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("暂时无法查看该订单"));
    }
}
