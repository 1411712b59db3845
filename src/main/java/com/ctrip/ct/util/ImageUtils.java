/*
 * Decodes a base64 image and writes it into the shared gallery through MediaStore, reporting
 * success as a boolean; every failure path returns false.
 */
package com.ctrip.ct.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.OutputStream;

/** Image helpers. */
public class ImageUtils {

    /**
     * Saves a base64 image (with or without a "data:image/...;base64," head) into the gallery as a
     * PNG; false when it is no image or cannot be written.
     */
    public static boolean saveBase64ToGallery(Activity activity, String base64) {
        try {
            // Keeps the text after the first comma, which drops a data-URL head; plain base64 has
            // no comma and passes whole.
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // below turns into false.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }
            ContentResolver resolver = activity.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "feedback_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // insert returns null when the media store does not create the row.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // The bitmap is re-encoded as PNG whatever format came in; the quality 100 has no
                // effect on lossless PNG, and try-with-resources closes the stream.
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
