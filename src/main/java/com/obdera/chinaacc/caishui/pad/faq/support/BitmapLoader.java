/*
 * Decodes an image file into a Bitmap whose pixel count is held near 640 × 600, using two decode
 * passes: one that reads only the dimensions, then one that decodes pixels with a sample size.
 * computeSampleRatio turns the dimensions into a raw shrink factor and computeSampleSize rounds
 * it; a file-extension check is also offered.
 */
package com.obdera.chinaacc.caishui.pad.faq.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读入图片
 */
public class BitmapLoader {
    public static boolean isImageFile(String str) {
        // The suffix match is case-sensitive, so a name ending in ".JPG" returns false.
        if (str.endsWith(".jpg") || str.endsWith(".png") || str.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * 加载图片，并根据指定大小适当缩放
     *
     * @param path 文件路径
     * @return 位图
     */
    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        // With no side limit, a 2560 × 1920 image gives ceil(sqrt(4915200 / 384000)) = ceil(3.58)
        // = 4, which rounds to 4 and decodes at 640 × 480.
        option.inSampleSize = computeSampleSize(option, -1, 640 * 600);
        option.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            // An out-of-memory failure is swallowed, so callers get null and must check for it.
            bitmap = BitmapFactory.decodeFile(path, option);
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        // At or below 8 the factor rounds up to a power of two; above 8 it rounds up to a multiple
        // of 8, so 10 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeSampleRatio(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));

        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {

            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}
