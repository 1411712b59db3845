package ctrip.business.scan;

import java.io.Serializable;

/** Stand-in for the scan library's request model. */
public class CTScanParamsModel implements Serializable {
}
