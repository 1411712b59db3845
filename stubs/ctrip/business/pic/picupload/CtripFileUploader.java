package ctrip.business.pic.picupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;

import ctrip.foundation.FoundationContextHolder;

/**
 * Stand-in for the platform's image upload service. There is no upload server here: each file is
 * stored in the app's upload folder and its stored place is given back as the remote path
 * (file:// URL), per file through process and then all together through complete, on the main
 * thread. A missing file is reported as not uploaded.
 */
public class CtripFileUploader {

    public static class ImageUploadOption {
        public String channel;
        public String filePath;
        public String scene;
        public long maxSize;
        public boolean isPublic;
        public boolean needExif;
        public boolean isAuthorization;
    }

    public static class ExtraConfig {
        public boolean isConcurrent;
    }

    public static class UploadResultInfo {
        public boolean uploadResult;
        public String localFilePath;
        public String remoteFileName;
        public String remoteFilePath;
    }

    public interface UploadFileListCallBack {
        void complete(ArrayList<UploadResultInfo> results);

        void process(UploadResultInfo result);
    }

    public void uploadImageFileList(final ArrayList<ImageUploadOption> options, ExtraConfig config, final UploadFileListCallBack callBack) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<UploadResultInfo> results = new ArrayList<>();
                for (ImageUploadOption option : options) {
                    final UploadResultInfo info = store(option.filePath, option.channel);
                    results.add(info);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.process(info);
                        }
                    });
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.complete(results);
                    }
                });
            }
        });
    }

    /** Copies the file into the upload folder (channel subfolder); the stored file is its remote place. */
    public static UploadResultInfo store(String filePath, String channel) {
        UploadResultInfo info = new UploadResultInfo();
        info.localFilePath = filePath;
        File source = filePath == null ? null : new File(filePath);
        if (source == null || !source.isFile()) {
            return info;
        }
        Context context = FoundationContextHolder.getContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        String name = UUID.randomUUID() + "-" + source.getName();
        File target = new File(new File(new File(base, "uploads"), String.valueOf(channel)), name);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return info;
        }
        info.uploadResult = true;
        info.remoteFileName = name;
        info.remoteFilePath = "file://" + target.getAbsolutePath();
        return info;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
