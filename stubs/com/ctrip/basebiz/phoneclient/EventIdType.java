/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

/** Kinds of events the SDK raises to its PhoneEventListener. */
public enum EventIdType {
    EVT_INCOMING_CALL,
    EVT_CONFIRMED_CALL,
    EVT_DISCONNECT_CALL,
    EVT_CALL_SUMMARY,
    EVT_CALL_INFO_CHANGE_RAW_DATA,
    EVT_SEND_MESSAGE,
    EVT_RECV_MESSAGE,
    EVT_CALL_SDK_EXPT,
    EVT_CALL_STATE_CHANGE
}
