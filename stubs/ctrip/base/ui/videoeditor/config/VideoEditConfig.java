package ctrip.base.ui.videoeditor.config;

/** Stand-in for the platform video editor's settings. */
public class VideoEditConfig {
    public enum EditType { ALL }

    public boolean edit;
    public boolean coverSelectImage;
    public String biztype;
    public EditType editType;
    public int maxSeconds;
    public int minSeconds;
    public String videoPath;

    public void setEdit(boolean edit) { this.edit = edit; }
    public void setCoverSelectImage(boolean coverSelectImage) { this.coverSelectImage = coverSelectImage; }
    public void setBiztype(String biztype) { this.biztype = biztype; }
    public void setEditType(EditType editType) { this.editType = editType; }
    public void setEditTimeMaxLenth(int seconds) { this.maxSeconds = seconds; }
    public void setEditTimeMinLenth(int seconds) { this.minSeconds = seconds; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
}
