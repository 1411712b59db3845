/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The binding's native entry points, done in Java: a "pointer" is a key into an in-memory store
 * of the native structs' fields.
 */
public class PhoneClientJNI {
    /**
     * Pointers are keys into this map, numbered from 1, so a deleted or unknown key gives null,
     * and the field accessors then throw a NullPointerException.
     */
    private static final Map<Long, Object> STORE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static class SipSignal {
        String method;
        int statusCode;
        String branch;
        int cSeq;
        String sendTime;
    }

    private static long allocate(Object struct) {
        long ptr = NEXT.getAndIncrement();
        STORE.put(ptr, struct);
        return ptr;
    }

    private static SipSignal signal(long ptr) {
        return (SipSignal) STORE.get(ptr);
    }

    private static long[] loss(long ptr) {
        return (long[]) STORE.get(ptr);
    }

    public static long SipSignalSendEvent_SWIGUpcast(long cPtr) {
        return cPtr;
    }

    public static long new_SipSignalSendEvent() {
        return allocate(new SipSignal());
    }

    /**
     * This stub ignores the event argument. It returns the pointer only when its stored struct is
     * a SipSignal, and 0 otherwise.
     */
    public static long SipSignalSendEvent_typeCastPhoneEvent(long eventPtr, PhoneEvent event) {
        return STORE.get(eventPtr) instanceof SipSignal ? eventPtr : 0;
    }

    public static void delete_SipSignalSendEvent(long cPtr) {
        STORE.remove(cPtr);
    }

    public static void SipSignalSendEvent_method_set(long cPtr, SipSignalSendEvent self, String value) {
        signal(cPtr).method = value;
    }

    public static String SipSignalSendEvent_method_get(long cPtr, SipSignalSendEvent self) {
        return signal(cPtr).method;
    }

    public static void SipSignalSendEvent_statusCode_set(long cPtr, SipSignalSendEvent self, int value) {
        signal(cPtr).statusCode = value;
    }

    public static int SipSignalSendEvent_statusCode_get(long cPtr, SipSignalSendEvent self) {
        return signal(cPtr).statusCode;
    }

    public static void SipSignalSendEvent_branch_set(long cPtr, SipSignalSendEvent self, String value) {
        signal(cPtr).branch = value;
    }

    public static String SipSignalSendEvent_branch_get(long cPtr, SipSignalSendEvent self) {
        return signal(cPtr).branch;
    }

    public static void SipSignalSendEvent_cSeq_set(long cPtr, SipSignalSendEvent self, int value) {
        signal(cPtr).cSeq = value;
    }

    public static int SipSignalSendEvent_cSeq_get(long cPtr, SipSignalSendEvent self) {
        return signal(cPtr).cSeq;
    }

    public static void SipSignalSendEvent_sendTime_set(long cPtr, SipSignalSendEvent self, String value) {
        signal(cPtr).sendTime = value;
    }

    public static String SipSignalSendEvent_sendTime_get(long cPtr, SipSignalSendEvent self) {
        return signal(cPtr).sendTime;
    }

    public static String SipSignalSendEvent_toString(long cPtr, SipSignalSendEvent self) {
        SipSignal s = signal(cPtr);
        return s.method + " " + s.statusCode + " CSeq:" + s.cSeq + " branch:" + s.branch + " at " + s.sendTime;
    }

    public static long new_loss_type() {
        return allocate(new long[2]);
    }

    public static void delete_loss_type(long cPtr) {
        STORE.remove(cPtr);
    }

    public static void loss_type_burst_set(long cPtr, loss_type self, long value) {
        loss(cPtr)[0] = value;
    }

    public static long loss_type_burst_get(long cPtr, loss_type self) {
        return loss(cPtr)[0];
    }

    public static void loss_type_random_set(long cPtr, loss_type self, long value) {
        loss(cPtr)[1] = value;
    }

    public static long loss_type_random_get(long cPtr, loss_type self) {
        return loss(cPtr)[1];
    }
}
