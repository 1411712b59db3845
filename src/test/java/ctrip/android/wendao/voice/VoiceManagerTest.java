/*
 * Runs the VoiceManager singleton through config loading, recognition, cancel, permission and
 * socket-failure paths. It uses one MockWebServer that serves the config, accepts posted logs and
 * upgrades every other path to a WebSocket answered by AsrServer. Listener callbacks become
 * strings in a synchronized events list, and await removes the first match, so each test reads
 * events in its own order. Frames, handshakes and logs are queues filled on server threads and
 * polled with timeouts. tearDown releases the manager before clearing the audio source and
 * shutting the server.
 */
package ctrip.android.wendao.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.android.httpv2.CTHTTPClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The voice assistant against a loopback config server and speech socket (the HTTP client's
 * server setting points the config and log hosts here, the config points the socket here); the
 * microphone is Robolectric's AudioRecord fed with a steady tone.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Callbacks add events from other threads while await iterates, so the list is synchronized
     * and await also locks it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> handshakes = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> logs = new LinkedBlockingQueue<>();
    /**
     * Holds the config body; while it is null the config path answers 500.
     */
    private final AtomicReference<String> config = new AtomicReference<>();
    /** What the speech server does at the first DATA frame: answer, "close" or "drop". */
    private final AtomicReference<String> serverMode = new AtomicReference<>("answer");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback is flattened to a prefix plus its values, such as "result:10:hel" or
     * "init:101:[say hi, tea]".
     */
    private final VoiceManager.VoiceListener listener = new VoiceManager.VoiceListener() {
        @Override
        public void onInit(int result, String msg, List<String> tips) {
            events.add("init:" + result + ":" + tips);
        }

        @Override
        public void onResult(int result, String desc, String msg) {
            events.add("result:" + result + ":" + msg);
        }

        @Override
        public void onVolume(int volume) {
            events.add("volume:" + volume);
        }

        @Override
        public void onFailed(int errorCode, String desc) {
            events.add("failed:" + errorCode + ":" + desc);
        }
    };
    private VoiceManager voice;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The config path is matched by prefix because the request carries a query after
                // it.
                if (path.startsWith("/getAstConfig")) {
                    return config.get() == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(config.get());
                }
                if (path.startsWith("/api/aicenterservicelog/log/")) {
                    // Each posted log body is parsed and queued so a test can inspect its fields.
                    logs.add(JSON.parseObject(request.getBody().readUtf8()));
                    return new MockResponse();
                }
                // Any other path is a socket handshake, recorded so tests can count connections
                // and check the id in the path.
                handshakes.add(path);
                return new MockResponse().withWebSocketUpgrade(new AsrServer());
            }
        });
        server.start();
        CTHTTPClient.setServer(server.url("/").toString());
        // The socket URL points back at this server's /asr path. The sample, endpoint and silence
        // values reappear in the START frame, and the tip list appears in the init event.
        config.set("{\"ctripAsrUrl\":\"ws://" + server.getHostName() + ":" + server.getPort() + "/asr\",\"ctripAsrSample\":8000,"
                + "\"ctripAsrEndPointMs\":600,\"ctripAsrSilenceMs\":900,\"wenDaoTimeout\":20,\"tipList\":[\"say hi\",\"tea\"]}");
        // Each read sleeps 10 ms and then fills the buffer with little-endian 16-bit samples of
        // +1000 and −1000. For i % 4 == 0 the pair holds 1000, so the values alternate every
        // sample.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < size; i += 2) {
                    short sample = (short) (i % 4 == 0 ? 1000 : -1000);
                    audioData[offset + i] = (byte) sample;
                    audioData[offset + i + 1] = (byte) (sample >> 8);
                }
                // The whole requested size is filled, but at most 640 bytes are reported as read.
                return Math.min(size, 640);
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // getInstance returns a singleton, so each test works on the same manager that tearDown
        // releases.
        voice = VoiceManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        voice.release();
        ShadowAudioRecord.clearSource();
        CTHTTPClient.setServer(null);
        server.shutdown();
    }

    @Test
    public void configThenRecognitionGivesMiddleAndFinalText() throws Exception {
        startSession();
        assertEquals("volume:60", await("volume:"));
        // The server sends MID_TEXT after the third DATA frame, which arrives as result 10 with
        // the partial text.
        assertEquals("result:10:hel", await("result:10:"));
        // Stopping sends FINISH, the server answers FIN_TEXT, and that arrives as result 11 with
        // the final text.
        voice.stopListening();
        await("result:2:");
        await("result:6:");
        assertEquals("result:11:hello", await("result:11:"));
        await("result:3:");

        // The trace id ties together the handshake path, the START frame's callid, each bufferid
        // and the log key.
        String trace = voice.sendTraceId;
        assertEquals("/asr/id=" + trace, handshakes.poll());
        JSONObject start = frames.poll(10, TimeUnit.SECONDS);
        assertEquals("START", start.getString("type"));
        assertEquals(trace, start.getString("callid"));
        assertEquals("8000", start.getString("sample"));
        assertEquals("600", start.getString("endpoint"));
        assertEquals("900", start.getString("silence"));
        JSONObject frame;
        int index = 0;
        // DATA frames are numbered trace-1, trace-2 and so on. The loop ends at the first non-DATA
        // frame, which must be FINISH.
        while ((frame = frames.poll(10, TimeUnit.SECONDS)) != null && "DATA".equals(frame.getString("type"))) {
            assertEquals(trace + "-" + ++index, frame.getString("bufferid"));
        }
        // At least three DATA frames were sent, since the middle text only comes after the third.
        assertTrue(index >= 3);
        assertEquals("FINISH", frame.getString("type"));
        JSONObject log = logs.poll(10, TimeUnit.SECONDS);
        assertEquals(trace + "-1", log.getString("keyid"));
        assertEquals("99999999", log.getString("appid"));
        assertFalse(log.getString("extend2").isEmpty());
    }

    /**
     * A non-ws socket URL gives −101, and a failing config request gives −100.
     */
    @Test
    public void badOrMissingConfigFailsWithoutInit() throws Exception {
        config.set("{\"ctripAsrUrl\":\"http://asr.example\",\"tipList\":[\"a\"]}");
        voice.initAstConfig(new HashMap<>(), false, listener);
        assertEquals("failed:-101:error for baidu url", await("failed:"));
        config.set(null);
        voice.initAstConfig(new HashMap<>(), false, listener);
        assertEquals("failed:-100:onFailure", await("failed:"));
        // await removed both failures, so an empty list shows no init event fired.
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void noPermissionIsReportedAndRequested() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        voice.startVoiceRecognize(activity, listener);
        assertEquals("failed:-1:" + Manifest.permission.RECORD_AUDIO, await("failed:"));
        assertEquals(0x8F, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No handshake means no socket was opened without the permission.
        assertTrue(handshakes.isEmpty());
    }

    @Test
    public void startWhileRecordingIsRefusedAndCancelStopsResults() throws Exception {
        startSession();
        await("volume:");
        // A second startListening while recording is refused with −10.
        voice.startListening();
        assertEquals("failed:-10:recoding...", await("failed:"));
        voice.cancelRecognizer();
        // Cancelling reports results 3 and 2, and no final text arrives even after a 300 ms wait.
        await("result:3:");
        await("result:2:");
        sleep(300);
        assertFalse(events.toString(), events.toString().contains("result:11:"));
    }

    @Test
    public void socketClosedByServerEndsRecording() throws Exception {
        serverMode.set("close");
        startSession();
        // The server closes with 1000 and "bye" at the first DATA frame, and the client reports −3
        // with the code and reason joined by a tab.
        assertEquals("failed:-3:1000\tbye", await("failed:-3:"));
        await("result:2:");
    }

    @Test
    public void socketFailureReconnects() throws Exception {
        serverMode.set("drop");
        startSession();
        // In drop mode the server's listener throws at the first DATA frame, and the client
        // reports −2.
        assertEquals("failed:-2:webSocketFailure", await("failed:-2:"));
        // The first poll is the original handshake, and a second one within 10 s shows the client
        // reconnected.
        assertNotNull(handshakes.poll(10, TimeUnit.SECONDS));
        assertNotNull("no reconnect after the failure", handshakes.poll(10, TimeUnit.SECONDS));
        await("result:0:");
    }

    /** Config, socket open (ready) and listening with the start frame sent. */
    private void startSession() throws Exception {
        // Order matters here. Init must report 101 with the tips before recognition starts, and
        // result 0 marks the socket ready before startListening. Results 1 and 5 follow once
        // listening begins.
        Map<String, Object> user = new HashMap<>();
        user.put("scene", "ctrip");
        voice.initAstConfig(user, false, listener);
        assertEquals("init:101:[say hi, tea]", await("init:"));
        voice.startVoiceRecognize(app, listener);
        await("result:0:");
        voice.startListening();
        await("result:1:");
        await("result:5:");
    }

    /** Takes the first event that starts with prefix, waiting up to 20 s for it. */
    private String await(String prefix) {
        // Scans 2000 times with a 10 ms sleep between rounds, about 20 seconds in all.
        for (int i = 0; i < 2000; i++) {
            synchronized (events) {
                for (Iterator<String> it = events.iterator(); it.hasNext(); ) {
                    String event = it.next();
                    if (event.startsWith(prefix)) {
                        // A matching event is removed so a later await with the same prefix waits
                        // for a new one.
                        it.remove();
                        return event;
                    }
                }
            }
            sleep(10);
        }
        // The message lists every event still unclaimed, to show what did arrive.
        throw new AssertionError("no " + prefix + " event in " + events);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers as the speech server: a middle text after three audio frames, the final one at FINISH. */
    private class AsrServer extends WebSocketListener {
        /**
         * Counts DATA frames on this connection; each handshake creates a new AsrServer, so a
         * reconnect starts again from zero.
         */
        private int data;

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject frame = JSON.parseObject(text);
            frames.add(frame);
            String type = frame.getString("type");
            // The count is only incremented when the frame is DATA. Frames 1, 2 and 3 give data =
            // 1, 2 and 3, so frame 3 reaches the MID_TEXT branch, and in answer mode frame 1 does
            // nothing.
            if ("DATA".equals(type) && ++data == 1) {
                if ("close".equals(serverMode.get())) {
                    webSocket.close(1000, "bye");
                } else if ("drop".equals(serverMode.get())) {
                    throw new IllegalStateException("connection lost");
                }
            } else if ("DATA".equals(type) && data == 3) {
                webSocket.send("{\"type\":\"MID_TEXT\",\"result\":\"hel\"}");
            } else if ("FINISH".equals(type)) {
                webSocket.send("{\"type\":\"FIN_TEXT\",\"result\":\"hello\"}");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the client's close completes the close handshake so the connection shuts
            // down.
            webSocket.close(1000, null);
        }
    }
}
