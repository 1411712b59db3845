package ctrip.business.pic.picupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Stand-in for the platform picker's image helper: scales an image into a JPEG copy. */
public class ImagePickerUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * Writes src, its longer side scaled to at most maxSide (1280 when 0), as a JPEG to target
     * and returns target; returns src when it can't be read or written.
     */
    public static String compressImageByScaleSize(String src, String target, int maxSide, boolean keepExif) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return src;
        }
        int limit = maxSide > 0 ? maxSide : MAX_SIDE;
        float scale = Math.min(1f, (float) limit / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File file = new File(target);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target;
        } catch (Exception e) {
            return src;
        }
    }
}
