package ctrip.android.view.h5.plugin;

import org.json.JSONObject;

/** Stand-in for the hybrid module's business-job contract: a bus job answers through the listener. */
public class H5BusinessJob {

    public enum eBusinessResultCode {
        BusinessResultCode_Sucess, BusinessResultCode_Failed
    }

    public interface BusinessResultListener {
        void businessResult(eBusinessResultCode resultCode, JSONObject result, String message);
    }
}
