package com.ctrip.ct.leoma.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A web page's "loadInitFrame" request: the frame to open, or (backward) the index of the page in
 * the container's stack to return to. Index -1 means none was given; 0 is the home page.
 */
public class InitFrame implements Serializable {
    private FrameInfo frame;
    private boolean backward;
    private int index = -1;
    private boolean disableDelayJump;
    private boolean delayJump;
    // kept as text: a JSONObject does not serialize
    private String openMixMapData;
    private NavigationBarModel bar;
    private boolean supportImmersive;
    private String historyBackUrl;

    public FrameInfo getFrame() {
        return frame;
    }

    public void setFrame(FrameInfo frame) {
        this.frame = frame;
    }

    public boolean isBackward() {
        return backward;
    }

    public void setBackward(boolean backward) {
        this.backward = backward;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDisableDelayJump() {
        return disableDelayJump;
    }

    public boolean isDelayJump() {
        return delayJump;
    }

    public void setDelayJump(boolean delayJump) {
        this.delayJump = delayJump;
    }

    public JSONObject getOpenMixMapData() {
        try {
            return openMixMapData == null ? null : new JSONObject(openMixMapData);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setOpenMixMapData(JSONObject openMixMapData) {
        this.openMixMapData = openMixMapData == null ? null : openMixMapData.toString();
    }

    public NavigationBarModel getBar() {
        return bar;
    }

    public boolean isSupportImmersive() {
        return supportImmersive;
    }

    public String getHistoryBackUrl() {
        return historyBackUrl;
    }

    public void setHistoryBackUrl(String historyBackUrl) {
        this.historyBackUrl = historyBackUrl;
    }
}
