package com.ctrip.lib.speechrecognizer.utils;

import com.ctrip.lib.speechrecognizer.listener.OnCacheSgementFullListener;

/**
 * Queue of recorded PCM bytes with a fixed capacity; the oldest bytes give way when it is full.
 * After each push the listener is told once per full segment (CommonUtils.getSegmentBufferSize)
 * as long as it drains one.
 */
public class AudioRecordCache {

    private final byte[] data;
    private int length;
    private volatile OnCacheSgementFullListener listener;

    public AudioRecordCache(int capacity) {
        data = new byte[capacity];
    }

    public void setRecordCacheListener(OnCacheSgementFullListener listener) {
        this.listener = listener;
    }

    public void push(byte[] buffer) {
        synchronized (this) {
            int count = Math.min(buffer.length, data.length);
            int overflow = length + count - data.length;
            if (overflow > 0) {
                System.arraycopy(data, overflow, data, 0, length - overflow);
                length -= overflow;
            }
            System.arraycopy(buffer, buffer.length - count, data, length, count);
            length += count;
        }
        int segment = CommonUtils.getSegmentBufferSize();
        OnCacheSgementFullListener current;
        while ((current = listener) != null && segment > 0 && getBytesActualLength() >= segment) {
            int before = getBytesActualLength();
            current.onSgementFull();
            if (getBytesActualLength() >= before) {
                break;
            }
        }
    }

    /**
     * Takes up to count bytes from the head of the queue.
     */
    public synchronized byte[] pop(int count) {
        int size = Math.min(count, length);
        byte[] out = new byte[size];
        System.arraycopy(data, 0, out, 0, size);
        System.arraycopy(data, size, data, 0, length - size);
        length -= size;
        return out;
    }

    public synchronized int getBytesActualLength() {
        return length;
    }
}
