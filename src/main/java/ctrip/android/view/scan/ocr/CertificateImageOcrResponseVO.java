package ctrip.android.view.scan.ocr;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the card JSON the caller gets from an AI platform OCR reply, in the base64 services' shape. */
public class CertificateImageOcrResponseVO {

    /** An ID card: name (local last and first name) and idCardNo. */
    public static JSONObject optIDJSONObject(OCRDataBean.CertificateInfo info) {
        try {
            return new JSONObject().put("name", join(info.localLastName, info.localFirstName)).put("idCardNo", info.cardNo);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A passport: cardNo, English names, nationality and the scanned card type. */
    public static JSONObject optJSONObject(OCRDataBean.CertificateInfo info, OCRDataBean.NationalityCodeConvertResult nationality,
                                           int cardType) {
        try {
            JSONObject json = new JSONObject().put("cardNo", info.cardNo).put("enFirstName", info.enFirstName)
                    .put("enLastName", info.enLastName).put("cardType", cardType);
            if (nationality != null) {
                json.put("nationalityCode", nationality.nationalityCode).put("nationalityName", nationality.nationalityName);
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String join(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
