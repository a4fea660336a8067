package com.chinamobile.fakit.common.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照文件和图片 EXIF 信息
 */
public final class PictureFileUtils {

    private static final String TIME_PATTERN = "yyyyMMddHHmmss";

    private PictureFileUtils() {
    }

    /** 相机目录 DCIM/Camera 的路径 */
    public static String getDCIMCameraPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera";
    }

    /**
     * 新建一个拍照文件：type 2 为视频（.mp4），其他为图片（.jpg）；outputCameraPath 为空时放在相机目录
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath) {
        File dir = new File(outputCameraPath == null || outputCameraPath.isEmpty() ? getDCIMCameraPath() : outputCameraPath);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date());
        return new File(dir, (type == 2 ? "VID_" : "IMG_") + time + (type == 2 ? ".mp4" : ".jpg"));
    }

    /** 照片的旋转角度（0/90/180/270），读不出时为 0 */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmapFile(Bitmap bitmap, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        boolean ok;
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // 写不进去时保留原文件
            ok = false;
        }
        if (!ok || !tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    /** 拍摄时间 yyyyMMddHHmmss（EXIF），没有时为空串 */
    public static String getImageShotTime(String path) {
        try {
            String dateTime = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
            if (dateTime == null) {
                return "";
            }
            Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(date);
        } catch (IOException | ParseException | RuntimeException e) {
            return "";
        }
    }

    /** 文件的最后修改时间 yyyyMMddHHmmss，文件不存在时为空串 */
    public static String getLocalSaveTime(String path) {
        File file = new File(path);
        return file.exists() ? new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(file.lastModified())) : "";
    }

    /** 纬度（十进制度），没有时为空串 */
    public static String getImageLatitude(String path) {
        double[] latLong = latLong(path);
        return latLong == null ? "" : String.valueOf(latLong[0]);
    }

    /** 经度（十进制度），没有时为空串 */
    public static String getImageLongitude(String path) {
        double[] latLong = latLong(path);
        return latLong == null ? "" : String.valueOf(latLong[1]);
    }

    private static double[] latLong(String path) {
        try {
            float[] latLong = new float[2];
            return new ExifInterface(path).getLatLong(latLong) ? new double[]{latLong[0], latLong[1]} : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
