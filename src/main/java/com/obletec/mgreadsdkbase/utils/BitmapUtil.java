package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {

    /** Where the cover of the book with this id is kept. */
    public static String getBookCoverPath(String bookId) {
        return AndroidFileUtil.getFile(MgReadApplicationUtils.getApplication(), "book_cover", bookId)
                .getAbsolutePath();
    }

    public static boolean bookCoverExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Decodes a drawable resource at 1/sampleSize of its size, in RGB_565 when lowQuality is set.
     */
    public static Bitmap getImgWithResAfterCompress(Context context, int resId, int sampleSize,
            boolean lowQuality, boolean purgeable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = lowQuality ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        options.inPurgeable = purgeable;
        options.inInputShareable = purgeable;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
