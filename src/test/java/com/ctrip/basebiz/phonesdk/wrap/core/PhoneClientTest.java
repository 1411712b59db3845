/*
 * Drives PhoneClient end to end under Robolectric and checks results, call states, listener
 * reports and trace lines. setUp resets the static state that one JVM shares across tests, points
 * HTTP at a MockWebServer, and creates a fresh client with the Events listener. Call tests then
 * log in through login(), play the far end through the returned PhoneSDK peer, and wait for the
 * client's threads with drain() and for callbacks with Result.take(). tearDown stops the timer,
 * detaches the log writer and clears the proxy settings so nothing leaks into the next test.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.PhoneInfo;
import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phoneclient.PjsipLogLevel;
import com.ctrip.basebiz.phoneclient.SipAccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.callback.ResultCallBack;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.PhoneEventType;
import com.ctrip.basebiz.phonesdk.wrap.listener.IPhoneEventListener;
import com.ctrip.basebiz.phonesdk.wrap.model.AccountInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.ConfigInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.SBCServerInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientEnvironment;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.EchoType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The phone SDK's jobs through PhoneClient. The SBC list comes from a loopback server that the
 * JVM's HTTP proxy setting points the DEBUG endpoint at; the far end of each call is the SIP stack
 * stand-in's peer side. Login is refused by the licence check, so the call jobs log in through the
 * state machine, as NoLoginState does after a good check.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneClientTest {
    /**
     * Every reply body; its one %s takes the current sbcIp, so changing that field changes the
     * public IP in the next SBC list served.
     */
    private static final String SBC_JSON = "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"sbcServerInfos\":[{\"configInfo\":"
            + "{\"registerInterval\":120,\"registerExpire\":8000,\"tcpKeepAliveInterval\":30,\"isOpen\":true},"
            + "\"sbcServerPublicIP\":\"%s\",\"sbcServerInnerIP\":\"10.0.0.1\",\"domain\":\"voip.example\",\"sipID\":\"1001\","
            + "\"password\":\"secret\",\"registerCount\":3,\"delaytime\":20}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher thread of MockWebServer reads it while the test thread
     * changes it between requests.
     */
    private volatile String sbcIp = "192.0.2.10";
    private final Events events = new Events();
    /**
     * Written from the client's threads through appWriter, so every read and write locks the list
     * itself.
     */
    private final List<String> logLines = new ArrayList<>();
    /**
     * Reports DEBUG level so trace lines are kept; it is installed either as the app log writer or
     * behind the native ClientLogWriter in login().
     */
    private final BasePhoneLogWriter appWriter = new BasePhoneLogWriter() {
        @Override
        public ClientLogLevel getLevel() {
            return ClientLogLevel.DEBUG;
        }

        @Override
        public void write(LogInfo logInfo) {
            synchronized (logLines) {
                logLines.add(logInfo.getMsg());
            }
        }
    };
    private PhoneClient client;

    @Before
    public void setUp() throws Exception {
        // Answers any request path with the same SBC body, so whichever fetch the client makes
        // gets a one-server list.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(String.format(SBC_JSON, sbcIp));
            }
        });
        server.start();
        // With the proxy properties set, plain HTTP goes to the mock server and the request line
        // carries the full target URL, which the SBC test checks against the DEBUG endpoint chosen
        // below.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        CommonUtils.setClientEnvironment(ClientEnvironment.DEBUG);
        // The timer test lowers this to 4 before driving ticks by hand.
        CommonUtils.setAudioStreamTimeout(10);
        CallInfoUtils.setCurrentCallStatistics(null);
        // The singleton and the cached SBC body are static, so they are reset by reflection before
        // create() to keep one test's login or cached list out of the next.
        setStatic(PhoneClient.class, "mPhoneClient", null);
        setStatic(HttpHandler.class, "_resultBody", "");
        client = PhoneClient.create(app);
        client.addEventListener(events);
        // Lets work that create() and addEventListener queued on the client's threads finish
        // before the test begins.
        drain();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the tick timer and detaches appWriter so later logging does not land in this
        // instance's list.
        TimerManager.getInstance().stopTimer();
        LogWriter.setWriter(null);
        // the logged-in client is not left to the app's other users of the SDK
        setStatic(PhoneClient.class, "mPhoneClient", null);
        // Cleared before shutdown so other tests' HTTP traffic is not sent to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void createAndLoginRefusedByLicenceOrParameters() {
        LogWriter.setWriter(appWriter);
        ConfigInfo config = new ConfigInfo();
        config.domain = "voip.example";
        AccountInfo account = new AccountInfo("1001", "pw", "Me");

        assertEquals(ClientResultCode.PARAM_ERROR, client.login(null, config, "app", "key", EchoType.WebRTC, false, true, false, "", ""));
        assertEquals(ClientResultCode.PARAM_ERROR, client.login(new AccountInfo("", "pw", "Me"), config, "app", "key",
                EchoType.WebRTC, false, true, false, "", ""));
        assertEquals(ClientResultCode.OTHER_FAILED, client.login(account, config, "app", "key", EchoType.WebRTC, false, true, false, "", ""));
        assertTrue(client.isLogout());
        assertEquals(0, server.getRequestCount());
        // the parameter-error traces carry the time the login took, not a keep-alive setting
        assertEquals(2, lines("login", "result=NULL_PARAM").size());
        assertTrue(lines("login", "cost=-").isEmpty());
    }

    @Test
    public void sbcListIsFetchedParsedAndCachedForTwoDays() throws Exception {
        // The first fetch goes to the server, parses the single entry including its keep-alive
        // setting of 30, and stores the raw body under sbc-http-response.
        List<SBCServerInfo> list = HttpHandler.getSBCServerInfo("1001", "voip.example", "test", true);
        assertEquals(1, list.size());
        assertEquals("192.0.2.10", list.get(0).getPublicIp());
        assertEquals(30, list.get(0).getSdkTimeConfig().getTcpKeepAliveInterval());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getRequestLine(), request.getRequestLine().contains("webapi.soa.fws.qa.travel-app.example/api/14183/json/getSbcServerInfo"));
        assertTrue(request.getBody().readUtf8().contains("\"sipid\":\"1001\""));
        SharedPreferences prefs = app.getSharedPreferences("voip-shared-preference-data", Context.MODE_PRIVATE);
        assertTrue(prefs.getString("sbc-http-response", "").contains("192.0.2.10"));

        // within the process the kept body answers at once; the list is refreshed in the background
        sbcIp = "192.0.2.20";
        assertEquals("192.0.2.10", HttpHandler.getSBCServerInfo("1001", "voip.example", "test", true).get(0).getPublicIp());
        // The background refresh still reaches the server, and its body, now carrying the second
        // IP, replaces the stored one; the poll below waits up to 5 s for that asynchronous write.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 5000;
        while (!prefs.getString("sbc-http-response", "").contains("192.0.2.20") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(prefs.getString("sbc-http-response", "").contains("192.0.2.20"));

        // a stored body older than two days is not used
        setStatic(HttpHandler.class, "_resultBody", "");
        // Three days back is 259,200,000 ms, more than the two-day limit, so with the in-memory
        // body cleared the stored body is skipped and a fresh fetch returns the third IP.
        prefs.edit().putLong("sbc-http-response-timestamp", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
        sbcIp = "192.0.2.30";
        assertEquals("192.0.2.30", HttpHandler.getSBCServerInfo("1001", "voip.example", "test", true).get(0).getPublicIp());
    }

    @Test
    public void outgoingCallIsAnsweredByPeerAndHungUp() throws Exception {
        PhoneSDK peer = login();
        ResultCallBack<PhoneCallInfo> made = new Result<>();
        client.makeCall("2002", "Alice", true, false, "bak-1", "auth", "channel", "1.0", "31.2,121.4", made);
        // Result.take() gives [result code, data], here the PhoneCallInfo of the placed call.
        Object[] result = ((Result<?>) made).take();
        assertEquals(ClientResultCode.SUCCESS, result[0]);
        PhoneCallInfo call = (PhoneCallInfo) result[1];
        assertEquals("2002", call.getCalledNumber());
        // The call itself is ALERTING while the client as a whole is in CLIENT_CALLING.
        assertEquals(ClientCallState.ALERTING, call.getCallState());
        assertState(ClientCallStateEnum.CLIENT_CALLING);
        drain(); // the calling state starts listening on the client's thread

        // The peer's answer reaches the client asynchronously, so drain() runs before the
        // ANSWER_CALL report and the CONNECTED state are checked.
        assertTrue(peer.remoteAnswer(call.getCallId()));
        drain();
        assertEquals(PhoneEventType.ANSWER_CALL, events.nextEvent().getEventType());
        assertState(ClientCallStateEnum.CLIENT_CONNECTED);

        Result<Object> hungUp = new Result<>();
        // Hanging up returns the client to CLIENT_LOGGED and produces a CallStatistics report;
        // take() skips any reports queued before it.
        client.hangup(call.getCallId(), hungUp);
        assertEquals(ClientResultCode.SUCCESS, hungUp.take()[0]);
        assertState(ClientCallStateEnum.CLIENT_LOGGED);
        assertNotNull(events.take(CallStatistics.class));
    }

    @Test
    public void incomingCallAnsweredThenWaitingCallReplacesItAndPeerHangsUp() throws Exception {
        PhoneSDK peer = login();
        // The peer rings in from 3003; the call id it returns is later passed to
        // hangupVoIPCallAndAcceptNewCall.
        String first = peer.receiveCall("3003");
        drain();
        assertEquals(PhoneEventType.INCOMING_CALL, events.nextEvent().getEventType());
        assertState(ClientCallStateEnum.CLIENT_INCOMING);

        Result<PhoneCallInfo> answered = new Result<>();
        client.answer(answered);
        Object[] result = answered.take();
        assertEquals(ClientResultCode.SUCCESS, result[0]);
        assertEquals("3003", ((PhoneCallInfo) result[1]).getCallingNumber());
        assertState(ClientCallStateEnum.CLIENT_CONNECTED);

        // A second call arriving while connected moves the client back to CLIENT_INCOMING.
        String second = peer.receiveCall("4004");
        drain();
        assertState(ClientCallStateEnum.CLIENT_INCOMING);
        Result<PhoneCallInfo> replaced = new Result<>();
        // Ends the first call and answers the waiting one, whose id comes back in the result,
        // leaving exactly one call.
        client.hangupVoIPCallAndAcceptNewCall(first, replaced);
        result = replaced.take();
        assertEquals(ClientResultCode.SUCCESS, result[0]);
        assertEquals(second, ((PhoneCallInfo) result[1]).getCallId());
        assertState(ClientCallStateEnum.CLIENT_CONNECTED);
        assertEquals(1, client.getCallInfos().size());

        assertTrue(peer.remoteHangup(second, 200));
        drain();
        // The INCOMING_CALL report for the second call was never taken, so it comes before the
        // HANGUP_CALL that the peer's hangup with code 200 produces.
        assertEquals(PhoneEventType.INCOMING_CALL, events.nextEvent().getEventType());
        IPhoneEvent hangup = events.nextEvent();
        assertEquals(PhoneEventType.HANGUP_CALL, hangup.getEventType());
        assertEquals(ClientCallState.HANGUP, ((HangupCallEvent) hangup).getPhoneCallInfo().getCallState());
        assertState(ClientCallStateEnum.CLIENT_LOGGED);
    }

    @Test
    public void busyRejectHangupAndAnswerRefusedOutsideACall() throws Exception {
        // Before login, hangup, busy-reject and replace-and-answer are all refused with
        // ILLEGAL_OPERATION; one Result is reused because take() removes each entry.
        Result<Object> loggedOut = new Result<>();
        client.hangup("no-such-call", loggedOut);
        assertEquals(ClientResultCode.ILLEGAL_OPERATION, loggedOut.take()[0]);
        client.hangupWhenBusy("no-such-call", loggedOut);
        assertEquals(ClientResultCode.ILLEGAL_OPERATION, loggedOut.take()[0]);
        Result<PhoneCallInfo> answered = new Result<>();
        client.hangupVoIPCallAndAcceptNewCall("no-such-call", answered);
        assertEquals(ClientResultCode.ILLEGAL_OPERATION, answered.take()[0]);
        drain();
        assertState(ClientCallStateEnum.CLIENT_NOLOGIN);

        PhoneSDK peer = login();
        String call = peer.receiveCall("3003");
        drain();
        Result<Object> busy = new Result<>();
        // Rejecting a ringing call as busy succeeds and leaves no calls, back in CLIENT_LOGGED.
        client.hangupWhenBusy(call, busy);
        assertEquals(ClientResultCode.SUCCESS, busy.take()[0]);
        assertState(ClientCallStateEnum.CLIENT_LOGGED);
        assertTrue(client.getCallInfos().isEmpty());

        Result<Object> empty = new Result<>();
        // Logged in but with no call, an empty id is reported as PARAM_ERROR rather than
        // ILLEGAL_OPERATION.
        client.hangup("", empty);
        assertEquals(ClientResultCode.PARAM_ERROR, empty.take()[0]);
    }

    @Test
    public void dtmfMuteAndInfoOnlyInACall() throws Exception {
        // DTMF and mute are refused with ILLEGAL_OPERATION until a call is connected; in a call,
        // an empty digit string is PARAM_ERROR, and sendINFO to an unknown id fails with
        // RSN_CALL_STATE_ERROR.
        PhoneSDK peer = login();
        assertEquals(ClientResultCode.ILLEGAL_OPERATION, client.sendDTMF("any", "1"));
        assertEquals(ClientResultCode.ILLEGAL_OPERATION, client.setMute(true));

        String call = connectIncoming(peer);
        assertEquals(ClientResultCode.SUCCESS, client.sendDTMF(call, "12#"));
        assertEquals(ClientResultCode.PARAM_ERROR, client.sendDTMF(call, ""));
        assertEquals(ClientResultCode.SUCCESS, client.setMute(true));
        assertEquals(ErrorCodeType.SUCCESS, client.sendINFO(call, CallInfoType.JSON, "{\"a\":1}").getErrorCodeType());
        assertEquals(ErrorCodeType.RSN_CALL_STATE_ERROR, client.sendINFO("gone", CallInfoType.XML, "<a/>").getErrorCodeType());
    }

    @Test
    public void timerTicksReportPoorNetworkAudioTimeoutAndRestore() throws Exception {
        PhoneSDK peer = login();
        connectIncoming(peer);
        // With the timer stopped, ticks come only from the onChanged calls below.
        TimerManager.getInstance().stopTimer();
        CommonUtils.setAudioStreamTimeout(4);

        // events.all() drains the queue, so each check sees only the reports since the previous
        // one: poor network but no timeout through onChanged(4), then the timeout by onChanged(6).
        client.simulatePckagesLost(100, 60);
        client.onChanged(2);
        client.onChanged(3);
        client.onChanged(4);
        drain();
        List<Object> reported = events.all();
        assertTrue(reported.toString(), reported.contains("poor") && !reported.contains("timeout"));
        client.onChanged(6);
        drain();
        assertTrue(events.all().contains("timeout"));

        // After the loss is cleared and over a second passes, the next tick reports the restore
        // with no new poor-network report, and the RTP-timeout flag reads false.
        client.simulatePckagesLost(0, 0);
        Thread.sleep(1100);
        client.onChanged(8);
        drain();
        reported = events.all();
        assertTrue(reported.toString(), reported.contains("restore") && !reported.contains("poor"));
        assertFalse(CommonUtils.getNotifyRtpTimeout());
    }

    @Test
    public void pbxInfoNetworkChangeAndNativeLogsReachTheApp() throws Exception {
        PhoneSDK peer = login();
        synchronized (logLines) {
            // the native log line of the login went through the bridge, with the SBC server as proxy
            assertTrue(logLines.toString(), logLines.toString().contains("account sip:1001@voip.example added, proxy sip:192.0.2.10;transport=tcp"));
        }
        String call = connectIncoming(peer);
        // The peer's INFO with type 1 reaches the listener as a PBXASRInfo of type JSON with the
        // body unchanged.
        assertTrue(peer.receiveInfo(call, 1, "{\"asr\":\"hello\"}"));
        drain();
        PBXASRInfo info = events.take(PBXASRInfo.class);
        assertEquals(CallInfoType.JSON, info.getType());
        assertEquals("{\"asr\":\"hello\"}", info.getData());

        // Trace lines reach logLines through the app writer set here; the wifi broadcast must then
        // produce exactly one api trace and one connect_status trace.
        LogWriter.setWriter(appWriter);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        new NetworkChangedReceiver(client).onReceive(app,
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        drain();
        assertEquals(1, lines("api", "api=11 result=SUCCESS").size());
        assertEquals(1, lines("connect_status", "status=200").size());
        // the REGISTER it sent is traced from the SDK's signalling event
        assertEquals(1, lines("sip_signal", "msg=REGISTER 0 CSeq:").size());
    }

    @Test
    public void logoutHangsUpTheCallsFirst() throws Exception {
        PhoneSDK peer = login();
        String call = connectIncoming(peer);
        assertEquals(ClientResultCode.SUCCESS, client.logout());
        assertTrue(client.isLogout());
        assertTrue(client.getCallInfos().isEmpty());
        HangupCallEvent hangup = (HangupCallEvent) events.take(HangupCallEvent.class);
        assertEquals(200, hangup.getHangupCode());
        assertEquals(call, hangup.getPhoneCallInfo().getCallId());
    }

    // ---- helpers ----

    /** Logs in through the state machine and returns the SIP stack, whose peer side plays the far end. */
    private PhoneSDK login() throws Exception {
        // All three native levels are at VERBOSE and bridged to appWriter, so native log lines
        // such as the account registration reach logLines.
        ClientLogWriter nativeLog = new ClientLogWriter(PjsipLogLevel.VERBOSE, PjsipLogLevel.VERBOSE, PjsipLogLevel.VERBOSE, "");
        nativeLog.setLogWriter(appWriter);
        SipAccountInfo account = new SipAccountInfo();
        account.setAccount("1001");
        account.setPassword("pw");
        account.setRegistrar("voip.example");
        PhoneInfo info = new PhoneInfo();
        info.setSipAccountInfo(account);
        info.setM_pPhoneLogWriter(nativeLog);
        // isLogged() is asserted only after drain(), once the client's threads have run what this
        // login queued.
        assertEquals(ErrorCodeType.SUCCESS, client.getCallState().login(info, true).getErrorCode());
        drain();
        assertTrue(client.isLogged());
        // Tests drive the far end through this object's receiveCall, remoteAnswer, remoteHangup
        // and receiveInfo.
        return client.getCallState().phoneSDK;
    }

    private String connectIncoming(PhoneSDK peer) throws Exception {
        String call = peer.receiveCall("3003");
        drain();
        Result<PhoneCallInfo> answered = new Result<>();
        client.answer(answered);
        assertEquals(ClientResultCode.SUCCESS, answered.take()[0]);
        drain();
        // Clears the ring and answer reports so the caller's checks start from an empty queue.
        events.clear();
        return call;
    }

    private void assertState(ClientCallStateEnum expected) {
        assertEquals(expected, client.getCallState().getCallState());
    }

    /** The trace lines of one name that contain part. */
    private List<String> lines(String name, String part) {
        List<String> found = new ArrayList<>();
        synchronized (logLines) {
            for (String line : logLines) {
                // The trailing space keeps one name from matching a longer name that starts with
                // it.
                if (line.startsWith("trace " + name + " ") && line.contains(part)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** Waits until the client's threads have run what is queued on them. */
    private static void drain() throws Exception {
        // Two passes, because a task finishing on one executor can queue work on another that the
        // first pass had already passed.
        for (int i = 0; i < 2; i++) {
            for (ExecutorService executor : new ExecutorService[]{ThreadPoolHandler.getInnerCallbackExecutor(),
                    ThreadPoolHandler.getRequestExecutor(), ThreadPoolHandler.getCallbackExecutor()}) {
                // get() waits up to 20 s for the empty task and throws if it does not run, failing
                // the test.
                executor.submit((Callable<Void>) () -> null).get(20, TimeUnit.SECONDS);
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField and setAccessible reach private fields; the null receiver is allowed
        // because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Turns the SDK's callback into a value the test thread can wait for; each onResult adds one
     * [code, data] entry.
     */
    private static class Result<T> extends ResultCallBack<T> {
        private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

        Result() {
            super("tag");
        }

        @Override
        public void onResult(Object tag, ClientResultCode resultCode, T data, String extraCode) {
            results.add(new Object[]{resultCode, data});
        }

        Object[] take() throws InterruptedException {
            // Fails with no result if no callback comes within 20 s.
            Object[] result = results.poll(20, TimeUnit.SECONDS);
            assertNotNull("no result", result);
            return result;
        }
    }

    /** The app's listener: keeps what it is told, in order. */
    private static class Events implements IPhoneEventListener {
        /**
         * Holds IPhoneEvent, PBXASRInfo, CallQuality and CallStatistics objects, plus the strings
         * poor, restore and timeout as markers for the callbacks without a payload.
         */
        private final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        Object next() throws InterruptedException {
            Object next = queue.poll(20, TimeUnit.SECONDS);
            assertNotNull("nothing reported", next);
            return next;
        }

        List<Object> all() {
            List<Object> all = new ArrayList<>();
            queue.drainTo(all);
            return all;
        }

        void clear() {
            queue.clear();
        }

        IPhoneEvent nextEvent() throws InterruptedException {
            return take(IPhoneEvent.class);
        }

        @SuppressWarnings("unchecked")
        <T> T take(Class<T> type) throws InterruptedException {
            Object next;
            while (!type.isInstance(next = next())) {
                // other reports are skipped
            }
            return (T) next;
        }

        @Override
        public void handleEvent(IPhoneEvent event) {
            queue.add(event);
        }

        @Override
        public void onPBXInfo(PBXASRInfo info) {
            queue.add(info);
        }

        @Override
        public void onAudioStreamTimeout() {
            queue.add("timeout");
        }

        @Override
        public void reportCallQuality(CallQuality callQuality) {
            queue.add(callQuality);
        }

        @Override
        public void reportCallStatistics(CallStatistics callStatistics) {
            queue.add(callStatistics);
        }

        @Override
        public void onPoorNetwork() {
            queue.add("poor");
        }

        @Override
        public void onPoorNetworkRestore() {
            queue.add("restore");
        }
    }
}
