/*
 * Handles call summary broadcasts registered by ChatVoIPCaller: it maps the end reason with
 * ChatVoIPCaller.mappingResult and posts the resulting CTIMVoIPResult, flagged true, on the UI
 * thread through EventBusManager rather than calling a per-call callback.
 */
package ctrip.android.chat.helper.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.model.voip.CTIMVoIPResult;
import ctrip.android.imbridge.model.voip.VoIPResultType;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imlib.sdk.manager.EventBusManager;

import java.util.HashMap;

public class VoIPResultReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 19742,
                new Class[]{Context.class, Intent.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(276);
        if (intent == null) {
            AppMethodBeat.o(276);
            return;
        }
        // Expects a HashMap under "value" holding a String callId, a Long duration and a String
        // callEndReason; a missing map ends quietly, and an empty or null reason maps to UNKNOWN.
        HashMap<String, Object> resultMap = (HashMap<String, Object>) intent.getSerializableExtra("value");
        if (resultMap == null) {
            AppMethodBeat.o(276);
            return;
        }
        String callId = (String) resultMap.get("callId");
        long duration = (long) resultMap.get("duration");
        String callEndReason = (String) resultMap.get("callEndReason");
        VoIPResultType type = ChatVoIPCaller.mappingResult(callEndReason);
        EventBusManager.postOnUiThread(new CTIMVoIPResult(type, callId, duration, true));
        LogUtil.d("ChatVoIPReceiver", "onReceive callId = " + callId + ", callEndReason = " + callEndReason);
        AppMethodBeat.o(276);
    }
}
