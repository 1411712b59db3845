package com.ctrip.ct.leoma.model;

import java.io.Serializable;

/** The page a web navigation opens: its site (url), the back-to-index value and whether it shows loading. */
public class FrameInfo implements Serializable {
    private String site;
    private String backToIndex;
    private boolean needLoading;

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getBackToIndex() {
        return backToIndex;
    }

    public boolean isNeedLoading() {
        return needLoading;
    }
}
