/*
 * start opens the microphone synchronously and returns an error code before any thread exists;
 * only on success does it spawn the recording thread. The caller's thread and the recording thread
 * share the volatile flags, and stop raises one flag and then joins.
 */
package com.ctrip.lib.speechrecognizer.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ctrip.lib.speechrecognizer.listener.AudioRecordListener;
import com.ctrip.lib.speechrecognizer.utils.CommonUtils;
import com.ctrip.lib.speechrecognizer.utils.ErrorCode;
import com.ctrip.lib.speechrecognizer.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Records 16-bit mono PCM from the microphone on its own thread. Each start is a new session:
 * onRecordStart, then onRecordBuffer and onRecordVolume for every read, then onRecordEnd with the
 * session's PCM file in the cache dir. isRunning stays true until onRecordEnd has returned.
 */
public class AudioRecorder {

    private AudioRecordListener listener;
    /**
     * Written only by a successful start, so after a failed start it still names the previous
     * session.
     */
    private volatile String sessionId;
    /**
     * Set by start before the thread runs and cleared by the recording thread after onRecordEnd.
     */
    private volatile boolean running;
    /**
     * Polled once per loop pass, so a stop takes effect only after the current read returns.
     */
    private volatile boolean stopRequested;
    /**
     * The most recently started thread; it is not cleared when recording ends.
     */
    private Thread thread;

    public void setRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isRunning() {
        return running;
    }

    public ErrorCode start() {
        int rate = CommonUtils.getSampleRate();
        // A non-positive size is an AudioRecord error code, meaning the rate or format is
        // unsupported.
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            return ErrorCode.RECORD_ERROR;
        }
        final AudioRecord record;
        try {
            // The internal buffer is twice the minimum while each read asks for the minimum,
            // leaving room for more audio while callbacks run.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size * 2);
            // A failed open can yield an uninitialized object instead of an exception; it is
            // released to free its native resources.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return ErrorCode.RECORD_ERROR;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            LogUtils.e("open microphone failed: " + e);
            return ErrorCode.RECORD_ERROR;
        }
        // 32 hex characters, also used as the PCM file name.
        final String sid = UUID.randomUUID().toString().replace("-", "");
        final int bufferSize = size;
        // These fields are set before the thread starts, so its first callback and any isRunning
        // call already see the new session.
        sessionId = sid;
        stopRequested = false;
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(record, sid, bufferSize);
            }
        }, "SpeechRecorder");
        thread.start();
        return ErrorCode.SUCCESS;
    }

    /**
     * Ends the session and waits until onRecordEnd has been delivered.
     */
    public void stop() {
        stopRequested = true;
        Thread recording = thread;
        // Joining from the recording thread itself, such as from a listener callback, would wait
        // on itself, so that case only sets the flag.
        if (recording != null && recording != Thread.currentThread()) {
            try {
                // After 5 seconds stop returns even if onRecordEnd has not yet been delivered.
                recording.join(5000);
            } catch (InterruptedException e) {
                // Restores the interrupt status that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(AudioRecord record, String sid, int bufferSize) {
        File file = new File(CommonUtils.getContext().getCacheDir(), sid + ".pcm");
        FileOutputStream out = null;
        try {
            // If the file cannot be opened, recording continues: audio still reaches the listener
            // and onRecordEnd gets a null path.
            out = new FileOutputStream(file);
        } catch (IOException e) {
            LogUtils.e("audio file not writable: " + e);
        }
        // The listener must be set before start, since every callback here dereferences it.
        listener.onRecordStart(sid);
        byte[] buffer = new byte[bufferSize];
        while (!stopRequested) {
            int read = record.read(buffer, 0, buffer.length);
            // A negative read is an error code; the loop ends but still stops, releases and
            // delivers onRecordEnd.
            if (read < 0) {
                listener.onRecordError(sid, ErrorCode.RECORD_ERROR);
                break;
            }
            if (read == 0) {
                continue;
            }
            // A fresh copy lets the listener keep the chunk while buffer is reused for the next
            // read.
            byte[] chunk = Arrays.copyOf(buffer, read);
            if (out != null) {
                try {
                    out.write(chunk);
                } catch (IOException e) {
                    LogUtils.e("audio file write failed: " + e);
                }
            }
            // The offset is always 0 and the length equals the chunk's length.
            listener.onRecordBuffer(sid, chunk, 0, read);
            listener.onRecordVolume(sid, volume(chunk));
        }
        record.stop();
        record.release();
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        // onRecordEnd runs before running is cleared, so isRunning is still true inside that
        // callback.
        listener.onRecordEnd(sid, out != null ? file.getAbsolutePath() : null);
        running = false;
    }

    /**
     * Loudness of little-endian 16-bit samples in dB (0 for silence).
     */
    private static double volume(byte[] pcm) {
        double sum = 0;
        // An odd trailing byte is ignored.
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked to unsigned and the high byte shifted with its sign, e.g.
            // bytes 0x10, 0xFF give 0xFF10 = -240.
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += sample * sample;
        }
        // Mean sample power in dB against 1: every sample 100 gives mean 10000 and so 40 dB.
        return sum == 0 ? 0 : 10 * Math.log10(sum / samples);
    }
}
