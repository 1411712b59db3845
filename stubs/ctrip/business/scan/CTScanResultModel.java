package ctrip.business.scan;

/** Stand-in for the scan library's direct scan result (the card scan answers through CTScanner). */
public class CTScanResultModel {
}
