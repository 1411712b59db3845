package ctrip.business.filedownloader;

/** Stand-in for the platform downloader's failure. */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
