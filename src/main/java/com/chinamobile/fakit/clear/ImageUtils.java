package com.chinamobile.fakit.clear;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读缩略图：按边长不超过 MAX_SIDE 缩小解码
 */
public class ImageUtils {

    private static final int MAX_SIDE = 256;

    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_SIDE && options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
