package com.chinamobile.mcloud.client.albumpage.component.smartalbum.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：按比例缩小，直到JPEG大小不超过上限
 */
public final class PictureCompressUtil {

    /** 压缩后JPEG的大小上限(KB) */
    private static final double MAX_SIZE_KB = 100;

    private PictureCompressUtil() {
    }

    public static Bitmap imageZoom(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double sizeKb = baos.toByteArray().length / 1024d;
        if (sizeKb <= MAX_SIZE_KB) {
            return bitmap;
        }
        // 面积按大小比例缩小，宽高各缩小其平方根倍
        double scale = Math.sqrt(sizeKb / MAX_SIZE_KB);
        int width = Math.max(1, (int) (bitmap.getWidth() / scale));
        int height = Math.max(1, (int) (bitmap.getHeight() / scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
