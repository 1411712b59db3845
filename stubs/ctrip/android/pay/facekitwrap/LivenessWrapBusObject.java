package ctrip.android.pay.facekitwrap;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import ctrip.android.bus.BusObject;

/**
 * Stand-in for the payment platform's liveness (face check) SDK, bus host "liveness". The SDK
 * films the user's face; there is no camera to film with here, so this one answers as the SDK
 * does without a capture: a device without a camera fails (-1001), a check without its token
 * fails (-1002), else the capture counts as done ("000000", data.result true).
 * "liveness/getSdkSupportChannels" lists the check types it offers.
 */
public class LivenessWrapBusObject extends BusObject {
    private static final String[] CHANNELS = {"still", "flash", "meglive"};

    public LivenessWrapBusObject(String host) {
        super(host);
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        if ("liveness/getSdkSupportChannels".equals(bizName)) {
            try {
                return new JSONObject().put("channels", new JSONArray(CHANNELS)).toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params) {
        if (!"liveness/start".equals(bizName) || listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            JSONObject request = new JSONObject(String.valueOf(params.length > 0 ? params[0] : "{}"));
            boolean check = "COLLECT_AND_CHECK".equals(request.optString("sdkActionType"));
            if (context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                result.put("returnCode", "-1001").put("returnMessage", "no camera");
            } else if (check && request.optString("token").isEmpty()) {
                result.put("returnCode", "-1002").put("returnMessage", "token missing");
            } else {
                result.put("returnCode", "000000").put("returnMessage", "success")
                        .put("data", new JSONObject().put("result", true).put("liveCheckType", request.optString("liveCheckType")));
            }
        } catch (Exception e) {
            try {
                result.put("returnCode", "-1000").put("returnMessage", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        listener.asyncCallResult(bizName, result.toString());
    }
}
