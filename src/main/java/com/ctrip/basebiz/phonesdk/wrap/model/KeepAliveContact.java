package com.ctrip.basebiz.phonesdk.wrap.model;

/**
 * A contact kept alive by the client. Only its type is used so far.
 */
public class KeepAliveContact {
}
