package ctrip.android.imbridge.model.file;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class UploadResult {
    public boolean uploadResult;
    public String localFilePath;
    public String remoteFileName;
    public String remoteFilePath;
}
