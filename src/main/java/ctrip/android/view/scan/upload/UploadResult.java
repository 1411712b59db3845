package ctrip.android.view.scan.upload;

/** One uploaded file: its local path and the remote path the file server gave it (null on failure). */
public class UploadResult {
    public String localFilePath;
    public String remoteFilePath;
}
