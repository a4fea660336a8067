package com.obletec.mgreadsdkbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 评论配图上传前的压缩。
 */
public class ImageUtils {

    /** 压缩后长边不超过的像素数 */
    private static final int MAX_SIDE = 1280;

    private static final int JPEG_QUALITY = 80;

    private static int sNameIndex;

    /** 不重复的图片文件名（不含扩展名） */
    public static synchronized String getImageName() {
        return "IMG_" + System.currentTimeMillis() + "_" + (sNameIndex++);
    }

    /**
     * 把 srcPath 的图片缩到长边不超过 MAX_SIDE 后写到 destPath。
     *
     * @return 写好的文件；图片读不出或写失败时为 null
     */
    public static File getImage(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while ((side + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        File dest = new File(destPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, JPEG_QUALITY, out);
            return dest;
        } catch (IOException e) {
            NLog.e("ImageUtils", e.getMessage());
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
