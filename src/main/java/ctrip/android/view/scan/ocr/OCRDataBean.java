/*
 * Holds an AI platform OCR reply as two nested records reached through getters;
 * CertificateImageOcrResponseVO turns CertificateInfo into the ID card or passport JSON.
 */
package ctrip.android.view.scan.ocr;

/** The AI platform's OCR reply ("Response"): the certificate's fields and the nationality found. */
public class OCRDataBean {

    public static class CertificateInfo {
        public String cardNo;
        public String localFirstName;
        public String localLastName;
        public String enFirstName;
        public String enLastName;
        public String nationality;
    }

    public static class NationalityCodeConvertResult {
        public String nationalityCode;
        public String nationalityName;
    }

    /**
     * A null NationalityCodeConvertResult leaves the passport JSON without nationalityCode and
     * nationalityName.
     */
    private CertificateInfo certificateInfo;
    private NationalityCodeConvertResult nationalityCodeConvertResult;

    public CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }

    public NationalityCodeConvertResult getNationalityCodeConvertResult() {
        return nationalityCodeConvertResult;
    }
}
