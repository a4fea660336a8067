package com.chinamobile.mtkit.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标宽高缩小解码图片；maxPixels 大于 0 时像素数也不超过它
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap decodeBitmap(String path, long maxPixels, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, maxPixels, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(Resources resources, int resId, long maxPixels, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options, maxPixels, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    private static int sampleSize(BitmapFactory.Options options, long maxPixels, int width, int height) {
        int sample = 1;
        while ((width > 0 && options.outWidth / (sample * 2) >= width)
                || (height > 0 && options.outHeight / (sample * 2) >= height)
                || (maxPixels > 0 && (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels)) {
            sample *= 2;
        }
        return sample;
    }
}
