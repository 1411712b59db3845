/*
 * Stand-in for the native SIP phone library (libphoneclient, pjsip underneath) and its generated
 * Java binding, which cannot be had: plain Java that keeps the account and the calls in memory.
 */
package com.ctrip.basebiz.phoneclient;

import java.util.ArrayList;
import java.util.List;

/** A snapshot of the SDK's call list. */
public class PhoneCallInfoVector {
    private final List<PhoneCallInfo> items;

    PhoneCallInfoVector(List<PhoneCallInfo> items) {
        this.items = new ArrayList<>(items);
    }

    public int size() {
        return items.size();
    }

    public PhoneCallInfo get_2(int i) {
        return items.get(i);
    }
}
