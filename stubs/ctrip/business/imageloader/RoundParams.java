package ctrip.business.imageloader;

/** Stand-in for the platform image loader's rounding: corner radius and border. */
public class RoundParams {
    public final float radius;
    public final float borderWidth;
    public final int borderColor;
    public boolean ignoreFade;

    public RoundParams(float radius, float borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    public RoundParams setIgnoreFade(boolean ignoreFade) {
        this.ignoreFade = ignoreFade;
        return this;
    }
}
