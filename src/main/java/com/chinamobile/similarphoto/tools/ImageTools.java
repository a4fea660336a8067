package com.chinamobile.similarphoto.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.chinamobile.similarphoto.infos.PicInfo;
import com.chinamobile.similarphoto.infos.PicSimilarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 找相似照片：按拍摄时间排序，时间相差不超过 timeGap 毫秒、差异哈希（dHash，64 位）的汉明距离不超过
 * threshold 的相邻照片归为一组；只返回两张以上的组
 */
public final class ImageTools {

    private ImageTools() {
    }

    /** onlyCamera 为 true 时只看相机目录（DCIM）里的照片 */
    public static List<PicSimilarInfo> findSimilarPhotos(Context context, int threshold, long timeGap, boolean onlyCamera) {
        List<PicInfo> pics = queryPhotos(context, onlyCamera);
        List<PicSimilarInfo> groups = new ArrayList<>();
        PicSimilarInfo current = null;
        PicInfo previous = null;
        for (PicInfo pic : pics) {
            Long hash = dHash(pic.getPath());
            if (hash == null) {
                continue;
            }
            pic.setHash(hash);
            boolean similar = previous != null && Math.abs(pic.getDateTaken() - previous.getDateTaken()) <= timeGap
                    && Long.bitCount(pic.getHash() ^ previous.getHash()) <= threshold;
            if (similar) {
                if (current == null) {
                    current = new PicSimilarInfo();
                    current.getmList().add(previous);
                    groups.add(current);
                }
                current.getmList().add(pic);
            } else {
                current = null;
            }
            previous = pic;
        }
        return groups;
    }

    private static List<PicInfo> queryPhotos(Context context, boolean onlyCamera) {
        List<PicInfo> result = new ArrayList<>();
        String selection = onlyCamera ? MediaStore.Images.Media.DATA + " LIKE ?" : null;
        String[] args = onlyCamera ? new String[]{"%/DCIM/%"} : null;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN},
                selection, args, MediaStore.Images.Media.DATE_TAKEN + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                PicInfo info = new PicInfo();
                info.setmID(String.valueOf(cursor.getLong(0)));
                info.setPath(cursor.getString(1));
                info.setDateTaken(cursor.getLong(2));
                result.add(info);
            }
        } catch (RuntimeException e) {
            // 媒体库不可读时返回已读到的
        }
        return result;
    }

    /** 9x8 灰度图相邻像素比较得到的 64 位哈希；读不出图片时为 null */
    static Long dHash(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(source, 9, 8, true);
        long hash = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                hash <<= 1;
                if (gray(small.getPixel(x, y)) > gray(small.getPixel(x + 1, y))) {
                    hash |= 1;
                }
            }
        }
        return hash;
    }

    private static int gray(int color) {
        return (((color >> 16) & 0xff) * 30 + ((color >> 8) & 0xff) * 59 + (color & 0xff) * 11) / 100;
    }
}
