/*
 * Saves bitmaps to files as JPEG.
 */
package com.obdera.lib.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Writes the bitmap as a JPEG of the given quality (0-100). */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
        // An existing file at path is overwritten.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // The stream is closed in finally, so a failed compress still releases the file.
            out.close();
        }
    }
}
