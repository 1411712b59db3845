/*
 * Requests an upload token from a server endpoint and hands only the token string back to the
 * caller. getToken builds a TokenRequest carrying channel and type and sends it through the shared
 * IM HTTP client, asking for the reply to be parsed as TokenResponse. An anonymous callback
 * unwraps the parsed reply and passes the error code, the token and any exception to the caller's
 * callback.
 */
package ctrip.android.chat.helper.fileuploader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class TokenManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class TokenRequest extends IMHttpRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String channel;
        public String type;

        /**
         * The header comes from the shared client's JSON head at construction, so every token
         * request carries it without the caller setting anything.
         */
        public TokenRequest(String channel, String type) {
            AppMethodBeat.i(124);
            this.channel = channel;
            this.type = type;
            setHead(IMHttpClientManager.instance().getFastJsonHead(null));
            AppMethodBeat.o(124);
        }

        @Override
        public String path() {
            return "13500/uploadTokenCreate.json";
        }

        /**
         * A null full URL leaves path() as the only endpoint this request names.
         */
        @Override
        public String url() {
            return null;
        }
    }

    public static class TokenResponse extends IMHttpResponse {
        /**
         * Filled from the parsed reply; it reaches the caller as the only payload of getToken.
         */
        public String token;
    }

    public static void getToken(String channel, String type, final IMResultCallBack<String> callBack) {
        // When the patch proxy reports the call as handled, the body is skipped and no request is
        // sent.
        if (PatchProxy.proxy(new Object[]{channel, type, callBack}, null, changeQuickRedirect, true, 19546, new Class[]{String.class, String.class, IMResultCallBack.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(142);
        IMHttpClientManager.instance().sendRequest(new TokenRequest(channel, type), TokenResponse.class, new IMResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Bridges the untyped callback to the typed overload below; the cast relies on the
            // client parsing into TokenResponse.class or passing null.
            @Override // ctrip.android.imlib.sdk.callback.IMResultCallBack
            public void onResult(ErrorCode errorCode, Object result, Exception exc) {
                if (PatchProxy.proxy(new Object[]{errorCode, result, exc}, this, changeQuickRedirect, false, 19548, new Class[]{ErrorCode.class, Object.class, Exception.class}).isSupported) {
                    return;
                }
                onResult(errorCode, (TokenResponse) result, exc);
            }

            public void onResult(ErrorCode errorCode, TokenResponse tokenResponse, Exception exc) {
                if (PatchProxy.proxy(new Object[]{errorCode, tokenResponse, exc}, this, changeQuickRedirect, false, 19547, new Class[]{ErrorCode.class, TokenResponse.class, Exception.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(135);
                IMResultCallBack resultCallBack = callBack;
                if (resultCallBack != null) {
                    // A null response yields a null token, while errorCode and exc pass through
                    // unchanged; a null caller callback silently drops the result.
                    resultCallBack.onResult(errorCode, tokenResponse != null ? tokenResponse.token : null, exc);
                }
                AppMethodBeat.o(135);
            }
        });
        AppMethodBeat.o(142);
    }
}
