package ctrip.business.plugin.model;

/** Stand-in for the platform video pager item. */
public class CTVideoPlayerPagerParams {
    public String bizType;
    public String coverImageUrl;
    public String videoUrl;
    public boolean isNotLooping;
}
