package ctrip.business.share;

/** Stand-in for the platform share content. */
public class CTShareModel {
    public final String title;
    public final String text;
    public final String webpageUrl;
    public final String imageUrl;
    public String miniProgramId;
    public String miniProgramPath;

    public CTShareModel(String title, String text, String webpageUrl, String imageUrl) {
        this.title = title;
        this.text = text;
        this.webpageUrl = webpageUrl;
        this.imageUrl = imageUrl;
    }

    public void setMiniProgramPath(String miniProgramId, String miniProgramPath) {
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
    }
}
