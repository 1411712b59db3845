package ctrip.business.filedownloader;

/** Stand-in for the platform downloader's rule for where a URL's file is saved. */
public abstract class FileTypePolicy {
    public abstract String generateFilePath(String url);
}
