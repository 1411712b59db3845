/*
 * The kinds of call event; each event class returns one.
 */
package com.ctrip.basebiz.phonesdk.wrap.event;

public enum PhoneEventType {
    INCOMING_CALL,
    ANSWER_CALL,
    HANGUP_CALL
}
