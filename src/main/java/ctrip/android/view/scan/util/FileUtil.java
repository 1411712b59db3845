package ctrip.android.view.scan.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** Saves captured pictures. */
public class FileUtil {

    /**
     * Writes the bitmap as a JPEG (PNG when png) into the app's cache ("scan" folder, or the
     * external files folder when external); null when there is no bitmap or it can't be written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, boolean external, boolean png) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(external ? context.getExternalFilesDir(null) : context.getCacheDir(), "scan");
        dir.mkdirs();
        File file = new File(dir, "scan_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
