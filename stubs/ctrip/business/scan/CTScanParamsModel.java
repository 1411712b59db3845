package ctrip.business.scan;

import java.io.Serializable;

/** Stand-in for the scan library's request model: the card to scan (0 ID card, 1 passport, 2 other passport). */
public class CTScanParamsModel implements Serializable {

    public int cardType;
}
