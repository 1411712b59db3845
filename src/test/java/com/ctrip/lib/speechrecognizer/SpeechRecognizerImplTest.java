/*
 * Drives `SpeechRecognizerImpl` end to end. The network side is a `MockWebServer` WebSocket whose
 * `SpeechServer` listener plays the speech service. The microphone side is a `ShadowAudioRecord`
 * source that writes a tone. Listener callbacks become prefixed strings in `history`, which
 * `await` consumes by prefix. Every JSON message the client sends lands in `received`, and the
 * close codes the client sends land in `serverClosed`. A recognizer must be initialised through
 * `init`/`initOk` before it can record. `setUp` installs the server and the audio source.
 * `tearDown` destroys the recognizer and waits for `UNINITIALIZED` before removing them.
 */
package com.ctrip.lib.speechrecognizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ctrip.lib.speechrecognizer.listener.RecognizerListener;
import com.ctrip.lib.speechrecognizer.model.RecognizerResult;
import com.ctrip.lib.speechrecognizer.model.SRConfig;
import com.ctrip.lib.speechrecognizer.state.SDKState;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.SDKAuthType;
import com.ctrip.lib.speechrecognizer.utils.SDKEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The recognizer against a loopback speech server that answers as the real one does; the
 * microphone is Robolectric's AudioRecord fed with a steady tone.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerImplTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Each JSON message the client sent, in arrival order. The recording test reads the sections
     * back from here.
     */
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    /**
     * Synchronized, because listener callbacks arrive on the recognizer's threads while `await`
     * iterates under the list's lock.
     */
    private final List<String> history = Collections.synchronizedList(new ArrayList<>());
    /**
     * Close codes the client sent, recorded by `onClosing`.
     */
    private final BlockingQueue<Integer> serverClosed = new LinkedBlockingQueue<>();
    /** The server answers the next voice section with respCode 500. */
    private final AtomicBoolean serverFails = new AtomicBoolean();
    /** The server drops the connection at the next voice section. */
    private final AtomicBoolean serverDrops = new AtomicBoolean();
    /** Reads the microphone may still deliver; the source gives 0 bytes once they are used. */
    private final AtomicInteger reads = new AtomicInteger(Integer.MAX_VALUE);
    private SpeechRecognizerImpl recognizer;

    @Before
    public void setUp() throws Exception {
        // Every request is upgraded to a WebSocket with a new `SpeechServer`, so a reconnect gets
        // a fresh listener.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new SpeechServer());
            }
        });
        server.start();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // The 5 ms pause keeps the recorder loop from spinning on reads.
                sleep(5);
                // `getAndDecrement` lets exactly `reads` calls deliver audio. For example, with
                // 10, calls 1–10 return 500 bytes each and every later call returns 0, which makes
                // 5000 bytes in total.
                if (reads.getAndDecrement() <= 0) {
                    return 0;
                }
                // Writes 250 little-endian 16-bit samples that alternate between +1000 and -1000:
                // even byte offsets divisible by 4 start a positive sample, and the low byte comes
                // first.
                for (int i = 0; i < 500; i += 2) {
                    short sample = (short) (i % 4 == 0 ? 1000 : -1000);
                    audioData[offset + i] = (byte) sample;
                    audioData[offset + i + 1] = (byte) (sample >> 8);
                }
                return 500;
            }
        });
        recognizer = new SpeechRecognizerImpl(RuntimeEnvironment.getApplication());
        recognizer.setRecognizerListener(new Events());
    }

    @After
    public void tearDown() throws Exception {
        // Destroy finishes asynchronously, so the state is polled before the audio source and the
        // server are removed.
        recognizer.destroy();
        awaitState(SDKState.UNINITIALIZED);
        ShadowAudioRecord.clearSource();
        server.shutdown();
    }

    @Test
    public void initConnectsWithConfigAndRefusesBadOnes() throws Exception {
        // A config with no URL is rejected with `PARAM_ERROR` and the state does not change.
        assertEquals(ErrorCode.PARAM_ERROR, init(config(null)));
        assertEquals(SDKState.UNINITIALIZED, recognizer.getSDKState());

        // Starting and then shutting down a second server gives a URL with nothing listening on
        // it, which produces `CONNECT_ERROR`.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String nobody = closed.url("/asr").toString();
        closed.shutdown();
        assertEquals(ErrorCode.CONNECT_ERROR, init(config(nobody)));
        assertEquals(SDKState.UNINITIALIZED, recognizer.getSDKState());

        assertEquals(ErrorCode.SUCCESS, init(config(server.url("/asr").toString())));
        assertEquals(SDKState.INITIALIZED, recognizer.getSDKState());
        // The handshake carries the auth value, the auth type name, and 16000 as the sample rate
        // because `config` calls `setUse16K(true)`.
        RecordedRequest handshake = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("secret", handshake.getHeader("auth"));
        assertEquals("TOKEN", handshake.getHeader("authType"));
        assertEquals("16000", handshake.getHeader("sampleRate"));
        // Initialising again while initialised reports `INITIALIZED` instead of reconnecting.
        assertEquals(ErrorCode.INITIALIZED, init(config(server.url("/asr").toString())));
    }

    @Test
    public void recordingStreamsSectionsAndDeliversResults() throws Exception {
        // Limits the microphone to 10 reads, which is 5000 bytes of audio.
        reads.set(10);
        initOk();
        recognizer.startRecord();
        // Strips the six-character "begin:" prefix, leaving the session id that every section must
        // carry.
        String sid = await("begin:").substring(6);
        assertEquals(SDKState.RECODING, recognizer.getSDKState());
        // The steady tone gives the single volume value 60.
        assertEquals("volume:60", await("volume:"));
        // Waits up to 10 s for seven full sections to reach the server. The extra 200 ms lets the
        // remaining audio go out before stopping.
        for (int i = 0; i < 500 && received.size() < 7; i++) {
            sleep(20);
        }
        sleep(200);
        recognizer.stopRecord();
        // The final text is the sentence closed at section 0 followed by the end reply's "bye.".
        // The interim "w" words, never marked as sentence ends, are not in it.
        assertEquals("final:Hello. bye.", await("final:"));
        // The end event carries the path of the saved audio file after "end:".
        String end = await("end:");

        List<JSONObject> sections = new ArrayList<>();
        JSONObject msg;
        // Collects sections up to and including the one marked `isEnd`. Each poll waits at most 2
        // s.
        while ((msg = received.poll(2, TimeUnit.SECONDS)) != null) {
            sections.add(msg);
            if (msg.getBoolean("isEnd")) {
                break;
            }
        }
        // 8 voice sections plus 1 end marker.
        assertEquals(9, sections.size());
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        for (int i = 0; i < sections.size(); i++) {
            JSONObject section = sections.get(i);
            assertEquals(i, section.getInt("section"));
            assertEquals(sid, section.getString("uuid"));
            assertEquals("flight", section.getString("buCode"));
            assertEquals(i == 8, section.getBoolean("isEnd"));
            if (i < 8) {
                byte[] pcm = Base64.decode(section.getString("voice"), Base64.NO_WRAP);
                // 5000 bytes split into 640-byte sections gives 7 full sections (4480 bytes) and a
                // remainder of 520 in section 7.
                assertEquals(i < 7 ? 640 : 5000 - 7 * 640, pcm.length);
                audio.write(pcm);
            }
        }
        // The saved file must hold exactly the PCM bytes that were sent, with nothing added.
        assertArrayEquals(Files.readAllBytes(new File(end.substring(4)).toPath()), audio.toByteArray());
        // Interim results accumulate: "Hello. " first, then "Hello. w1".
        assertTrue(history.contains("result:Hello. "));
        assertTrue(history.contains("result:Hello. w1"));
        // The reply tagged with another session's uuid must never reach the listener.
        assertFalse(history.toString().contains("ghost"));
        assertEquals(SDKState.INITIALIZED, recognizer.getSDKState());
    }

    @Test
    public void errorsReachListenerAndDestroyReleasesAll() throws Exception {
        // Recording before init is reported through `onError`, not thrown.
        recognizer.startRecord();
        assertEquals("error:WARN_ILLEGAL_OPERATION", await("error:"));
        initOk();
        recognizer.stopRecord();
        assertEquals("error:WARN_ILLEGAL_OPERATION", await("error:"));

        // Only the next section, which is section 0, gets the 500 reply. The session stays open,
        // which is why a second start reports an incomplete session.
        serverFails.set(true);
        recognizer.startRecord();
        assertNotNull(await("begin:"));
        assertEquals("error:SERVER_ERROR", await("error:"));
        recognizer.startRecord();
        assertEquals("error:WARN_HAVE_INCOMPLETE_SESSION", await("error:"));

        // The next section makes the server listener throw, and the client reports this as
        // `CONNECT_ERROR`.
        serverDrops.set(true);
        assertEquals("error:CONNECT_ERROR", await("error:"));
        // the next section opens a new socket, so the session still ends with its final result
        recognizer.stopRecord();
        // Section 0 received the 500 reply instead of "Hello. ", so only the end reply's "bye."
        // remains.
        assertEquals("final:bye.", await("final:"));
        assertEquals(SDKState.INITIALIZED, recognizer.getSDKState());

        recognizer.destroy();
        awaitState(SDKState.UNINITIALIZED);
        // Destroy closes the socket with the normal closure code 1000.
        assertEquals(Integer.valueOf(1000), serverClosed.poll(5, TimeUnit.SECONDS));
        assertEquals(null, CommonUtils.getConfig());
        history.clear();
        // After destroy, starting produces no event at all, not even an error, and the state stays
        // `UNINITIALIZED`.
        recognizer.startRecord();
        sleep(200);
        assertEquals(SDKState.UNINITIALIZED, recognizer.getSDKState());
        assertTrue(history.isEmpty());
    }

    /**
     * The init callback may come from another thread, so its code is handed over through a queue.
     * It waits up to 10 s and fails if nothing arrives.
     */
    private ErrorCode init(SRConfig config) throws InterruptedException {
        BlockingQueue<ErrorCode> result = new LinkedBlockingQueue<>();
        recognizer.init(config, (code, data, extra) -> result.add(code));
        ErrorCode code = result.poll(10, TimeUnit.SECONDS);
        assertNotNull(code);
        return code;
    }

    private void initOk() throws InterruptedException {
        assertEquals(ErrorCode.SUCCESS, init(config(server.url("/asr").toString())));
        // Waits up to 5 s for the server's `sectionSize` of 640 to take effect. The section sizes
        // checked in the recording test depend on it.
        for (int i = 0; i < 500 && CommonUtils.getSegmentBufferSize() != 640; i++) {
            sleep(10);
        }
    }

    private static SRConfig config(String url) {
        // "flight" is the `buCode` that every section must echo. "secret" and TOKEN appear as
        // handshake headers.
        SRConfig config = new SRConfig(SDKEnvironment.FAT, "flight", "u1", "secret", SDKAuthType.TOKEN, true, false, "zh", url);
        config.setUse16K(true);
        return config;
    }

    /** Takes the first listener event that starts with prefix, waiting up to 30 s for it. */
    private String await(String prefix) {
        for (int i = 0; i < 3000; i++) {
            synchronized (history) {
                for (Iterator<String> it = history.iterator(); it.hasNext(); ) {
                    String event = it.next();
                    if (event.startsWith(prefix)) {
                        // Removing the matched event lets repeated awaits on the same prefix
                        // return successive events.
                        it.remove();
                        return event;
                    }
                }
            }
            sleep(10);
        }
        throw new AssertionError("no " + prefix + " event in " + history);
    }

    private void awaitState(SDKState state) {
        // Polls for up to 20 s, then asserts, so a timeout fails with the actual state.
        for (int i = 0; i < 2000 && recognizer.getSDKState() != state; i++) {
            sleep(10);
        }
        assertEquals(state, recognizer.getSDKState());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrows unchecked so the helper can be used inside callbacks that cannot throw
            // `InterruptedException`.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a successful voice reply. `sentenceEnd` and `sectionEnd` decide how the client merges
     * the text.
     */
    private static String voice(String uuid, String text, boolean sentenceEnd, boolean sectionEnd) throws Exception {
        JSONObject result = new JSONObject().put("buCode", "flight").put("uuid", uuid).put("result", text)
                .put("sentenceEnd", sentenceEnd).put("sectionEnd", sectionEnd);
        return new JSONObject().put("respCode", 200).put("respType", "voice").put("result", result).toString();
    }

    /** Answers as the speech server: a config message, a result per section, a final one at the end. */
    private class SpeechServer extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // The config message sent on open sets a section size of 640 bytes, given as a string.
            webSocket.send("{\"respCode\":200,\"respType\":\"config\",\"result\":{\"sectionSize\":\"640\"}}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // `getAndSet(false)` means only one message is dropped per request.
            if (serverDrops.getAndSet(false)) {
                throw new IllegalStateException("connection lost");
            }
            try {
                JSONObject msg = new JSONObject(text);
                received.add(msg);
                String uuid = msg.getString("uuid");
                int section = msg.getInt("section");
                if (serverFails.getAndSet(false)) {
                    webSocket.send("{\"respCode\":500,\"respType\":\"voice\",\"result\":{\"uuid\":\"" + uuid + "\"}}");
                } else if (msg.getBoolean("isEnd")) {
                    // A reply for another session is sent ahead of the real final reply, to check
                    // that the client filters by uuid.
                    webSocket.send(voice("other-session", "ghost", true, true));
                    webSocket.send(voice(uuid, "bye.", true, true));
                } else {
                    // Section 0 answers "Hello. " as a finished sentence. Later sections answer
                    // "w<n>" as unfinished text, and none of them ends the section.
                    webSocket.send(voice(uuid, section == 0 ? "Hello. " : "w" + section, section == 0, false));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Records the code the client closed with and completes the close handshake.
            serverClosed.add(code);
            webSocket.close(1000, null);
        }
    }

    /**
     * Turns every listener callback into a prefixed string that `await` can match.
     */
    private class Events implements RecognizerListener {
        @Override
        public void onBeginOfSpeech(String sessionId) {
            history.add("begin:" + sessionId);
        }

        @Override
        public void onVolumeChanged(String sessionId, int volume) {
            history.add("volume:" + volume);
        }

        @Override
        public void onResult(String sessionId, RecognizerResult result) {
            history.add("result:" + result.getResult());
        }

        @Override
        public void onFinalResult(String sessionId, RecognizerResult result) {
            history.add("final:" + result.getResult());
        }

        @Override
        public void onEndOfSpeech(String sessionId, String audioPath) {
            history.add("end:" + audioPath);
        }

        @Override
        public void onError(String sessionId, ErrorCode errorCode) {
            history.add("error:" + errorCode);
        }
    }
}
