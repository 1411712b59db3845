package ctrip.android.imlib.sdk.model;

/** Stand-in for the IM SDK's message content base. */
public class IMMessageContent {
}
