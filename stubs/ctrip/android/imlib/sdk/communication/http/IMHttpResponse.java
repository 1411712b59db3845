package ctrip.android.imlib.sdk.communication.http;

/** Stand-in for the IM SDK's HTTP response base: responses are parsed from JSON into public fields. */
public class IMHttpResponse {
}
