/*
 * Converts an NV21 camera preview frame to an ARGB_8888 Bitmap pixel by pixel with the BT.601
 * limited-range YUV-to-RGB formula.
 */
package ctrip.android.view.scan.util;

import android.graphics.Bitmap;

/** Camera frames as pictures. */
public class ScanUtil {

    /** A preview frame in NV21 (Y plane, then interleaved V/U at half resolution) as an ARGB bitmap. */
    public static Bitmap getBitmapFromPreview(byte[] data, int width, int height) {
        // A frame needs width*height luma bytes plus half that again for chroma, so a 4x2 frame
        // needs 12; a shorter array gives null.
        if (data == null || data.length < width * height * 3 / 2) {
            return null;
        }
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each chroma row serves two pixel rows, and x & ~1 makes each even/odd pixel pair
            // share one V,U byte pair; for a 4x2 frame, both rows read chroma from index 8.
            int uv = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int lum = Math.max(0, (data[y * width + x] & 0xff) - 16);
                int v = (data[uv + (x & ~1)] & 0xff) - 128;
                int u = (data[uv + (x & ~1) + 1] & 0xff) - 128;
                int r = clamp((int) (1.164f * lum + 1.596f * v));
                int g = clamp((int) (1.164f * lum - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * lum + 2.018f * u));
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
