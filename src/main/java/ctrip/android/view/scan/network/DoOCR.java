package ctrip.android.view.scan.network;

import org.json.JSONException;
import org.json.JSONObject;

/** The base64 OCR services' replies (DoOCRFromImg for ID cards, doOCRPassportFromImg for passports). */
public class DoOCR {

    /** The service's verdict: 0 is recognised. */
    public static class Result {
        public int resultCode;
        public String errMessage;
    }

    public static class IDCardOCRResponse {
        public Result result;
        public String name;
        public String idCardNo;

        /** The card as the caller gets it: name and idCardNo. */
        public static JSONObject optJSONObject(IDCardOCRResponse response) {
            try {
                return new JSONObject().put("name", response.name).put("idCardNo", response.idCardNo);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public static class PassportOCRResponse {
        public Result result;
        public String cardNo;
        public String enFirstName;
        public String enLastName;

        /** The passport as the caller gets it: cardNo, enFirstName and enLastName. */
        public static JSONObject optJSONObject(PassportOCRResponse response) {
            try {
                return new JSONObject().put("cardNo", response.cardNo).put("enFirstName", response.enFirstName)
                        .put("enLastName", response.enLastName);
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
